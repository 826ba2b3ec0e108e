/*
 * Robolectric tests of MainActivity's screens against the Backend server of the stubserver
 * package, using TestHost helpers. launch builds the activity with an optional intent, idleUntil
 * waits until a condition holds, and row reads a list row as title, owner, view count and duration
 * joined by " | ". The tests cover the popular part's tabs and search menu, the local and world
 * charts and how they survive recreation or a stop and restart, the intent extra that opens a part
 * or tab, the drawer actions, and the dialogs shown when overlay drawing is denied and no network
 * is active.
 */
package com.evnovo.musicplayer;

import static com.evnovo.musicplayer.TestHost.idleUntil;
import static com.evnovo.musicplayer.TestHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;

import com.evnovo.musicplayer.utility.RemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Locale;

import stubserver.Backend;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchShowsThePopularPartWithItsTabsAndTheSearchMenu() throws Exception {
        MainActivity activity = TestHost.launch(null).get();

        TabLayout tabs = activity.findViewById(R.id.tabsForPopularPart);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // The first tab is titled with the default locale's country name, so the expected text is
        // computed from the same locale instead of being fixed.
        assertEquals(Locale.getDefault().getDisplayCountry(), tabs.getTabAt(0).getText().toString());
        assertEquals(activity.getString(R.string.world_list_tab), tabs.getTabAt(1).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tabsForSearchPart).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.view_pager_for_search_part).getVisibility());

        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.menu_main).getActionView() instanceof SearchView);
        assertFalse(menu.findItem(R.id.back_to_popular_btn).isVisible());

        // The suggestion base URL stays empty until the remote config is fetched, so the test
        // waits for it before comparing it with the Backend server's URL.
        idleUntil(() -> !RemoteConfig.getInstance().getQuery_suggestion_base_url().isEmpty());
        assertEquals(Backend.start().getBaseUrl(), RemoteConfig.getInstance().getQuery_suggestion_base_url());
    }

    @Test
    public void localChartListsTheTrVideosAndIsKeptAcrossRecreation() throws Exception {
        ActivityController<MainActivity> controller = TestHost.launch(null);
        ListView list = controller.get().findViewById(R.id.local_popular_list);
        // Waiting for a drawn thumbnail on the first row, not just for six rows, makes sure the
        // image loads have finished before the rows are read.
        idleUntil(() -> list.getCount() == 6 && list.getChildCount() > 0
                && ((ImageView) list.getChildAt(0).findViewById(R.id.video_thumbnail)).getDrawable() != null);

        // Rows show the shortened view count and the display duration: a one-hour video reads
        // 1:00:00, and shorter ones read minutes and seconds, such as 7:00.
        assertEquals("Summer Dance Mix | DJ Deniz | 7.8M | 1:00:00", row(list, 0));
        assertEquals("Anatolian Rock | Kemal Beats | 3.4M | 7:00", row(list, 1));
        assertEquals("Summer Love Song | Aylin Band | 1.2M | 4:05", row(list, 2));
        assertEquals("Love in the Rain | Aylin Band | 45.2K | 3:21", row(list, 5));

        // The first item is compared by identity after the first activity is destroyed, so the new
        // activity must reuse the item held in MainActivity's static list rather than build a
        // fresh one.
        Object kept = MainActivity.getSearchedLocalPopularVideoItems().get(0);
        controller.pause().stop().destroy();
        MainActivity recreatedActivity = Robolectric.setupActivity(MainActivity.class);
        idleUntil(() -> recreatedActivity.findViewById(R.id.local_popular_list) != null);
        ListView recreated = recreatedActivity.findViewById(R.id.local_popular_list);
        assertEquals(6, recreated.getCount());
        assertSame(kept, recreated.getAdapter().getItem(0));
    }

    @Test
    public void theListsComeBackWhenTheSameActivityResumes() throws Exception {
        ActivityController<MainActivity> controller = TestHost.launch(null);
        ListView local = listedAgainAfterPauseAndResume(controller, R.id.local_popular_list, 6);
        assertEquals("Summer Dance Mix | DJ Deniz | 7.8M | 1:00:00", row(local, 0));

        SearchView searchView = (SearchView) ((Toolbar) controller.get().findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.menu_main).getActionView();
        // Submitting the query fills the search part's list; its rows are then checked through the
        // same stop and restart.
        searchView.setQuery("love", true);
        ListView results = listedAgainAfterPauseAndResume(controller, R.id.search_new_list, 4);
        assertEquals("Summer Love Song | Aylin Band | 1.2M | 4:05", row(results, 0));
    }

    /** Waits for the list's rows, pauses and stops the activity, then restarts and resumes it. */
    private static ListView listedAgainAfterPauseAndResume(ActivityController<MainActivity> controller,
                                                           int listId, int count) throws Exception {
        MainActivity activity = controller.get();
        // The list must hold exactly count rows before the stop, so the later count check compares
        // against a list that had finished loading.
        idleUntil(() -> activity.findViewById(listId) != null
                && ((ListView) activity.findViewById(listId)).getCount() == count);
        controller.pause().stop();
        // While stopped, the list is not found among the activity's views at all. After restart it
        // must be back with the same rows after a short idle.
        assertNull(activity.findViewById(listId));
        controller.restart().start().resume();
        TestHost.idleFor(100);
        ListView list = activity.findViewById(listId);
        assertEquals(count, list.getCount());
        return list;
    }

    @Test
    public void worldChartListsTheUsVideosAndTheIntentExtraOpensItsTab() throws Exception {
        // The "worldPopular" value of the "selectedFragment" extra makes the popular pager open on
        // its second page, index 1.
        Intent intent = new Intent().putExtra("selectedFragment", "worldPopular");
        MainActivity activity = TestHost.launch(intent).get();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.view_pager_for_popular_part)).getCurrentItem());

        ListView list = activity.findViewById(R.id.world_popular_list);
        idleUntil(() -> list.getCount() == 8);
        // Row 0 shows a billion-range count as 1.23B. Row 7 keeps a count under a thousand
        // unshortened (999) and shows a video under a minute as 0:59.
        assertEquals("Love Me Again | Pop Stars | 1.23B | 3:53", row(list, 0));
        assertEquals("Midnight Drive | Neon Road | 250M | 1:02:05", row(list, 1));
        assertEquals("Lost Love Ballad | Blue Harbor | 999 | 0:59", row(list, 7));
        assertNotNull(MainActivity.getSearchedWorldPopularVideoItems());
    }

    @Test
    public void searchExtraOpensTheSearchPart() throws Exception {
        // The "search" extra shows the search part's tabs and hides the popular part's tabs and
        // pager.
        MainActivity activity = TestHost.launch(new Intent().putExtra("selectedFragment", "search")).get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tabsForSearchPart).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tabsForPopularPart).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.view_pager_for_popular_part).getVisibility());
    }

    @Test
    public void drawerSearchesRatesAndShares() throws Exception {
        MainActivity activity = TestHost.launch(null).get();
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        SearchView searchView = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.menu_main).getActionView();

        // Each drawer item is fired in turn and its result checked before the next. Search opens
        // the toolbar's search view, rate starts a view intent for the app's store page, and share
        // starts a chooser around a send intent.
        drawer.performIdentifierAction(R.id.nav_search, 0);
        assertFalse(searchView.isIconified());

        drawer.performIdentifierAction(R.id.nav_rate, 0);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.evnovo.musicplayer", rate.getDataString());

        drawer.performIdentifierAction(R.id.nav_share, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.title_share), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.share_text, "http://play.google.com/store/apps/details?id=com.evnovo.musicplayer"),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void overlayPermissionAndNoNetworkDialogs() throws Exception {
        // prepare is called directly because this test sets up the activity with Robolectric
        // itself, after denying overlay drawing and clearing the active network.
        TestHost.prepare();
        ShadowSettings.setCanDrawOverlays(false);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        // The overlay permission dialog is shown first and the no-connection dialog second, so
        // they are read by position.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        AlertDialog overlay = (AlertDialog) dialogs.get(0);
        assertEquals(activity.getString(R.string.overlay_permission_message), shadowOf(overlay).getMessage().toString());
        // The overlay dialog cannot be dismissed by cancelling, which leaves only its two buttons.
        assertFalse(shadowOf(overlay).isCancelable());
        AlertDialog offline = (AlertDialog) dialogs.get(1);
        assertEquals(activity.getString(R.string.internet_connection_error), shadowOf(offline).getMessage().toString());

        // The positive button opens the overlay permission settings for this app's package. The
        // short idle lets the click's work run before the started intent is read.
        overlay.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.idleFor(50);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:com.evnovo.musicplayer", settings.getDataString());

        // The negative button, pressed on the same dialog afterwards, finishes the activity.
        overlay.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestHost.idleFor(50);
        assertTrue(activity.isFinishing());
    }
}
