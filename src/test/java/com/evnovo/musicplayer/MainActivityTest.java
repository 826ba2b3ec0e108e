package com.evnovo.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.SearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchShowsThePopularPartWithItsTabsAndTheSearchMenu() throws Exception {
        MainActivity activity = TestHost.launch(null).get();

        TabLayout tabs = activity.findViewById(R.id.tabsForPopularPart);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(Locale.getDefault().getDisplayCountry(), tabs.getTabAt(0).getText().toString());
        assertEquals(activity.getString(R.string.world_list_tab), tabs.getTabAt(1).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tabsForSearchPart).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.view_pager_for_search_part).getVisibility());

        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.menu_main).getActionView() instanceof SearchView);
        assertFalse(menu.findItem(R.id.back_to_popular_btn).isVisible());
    }
}
