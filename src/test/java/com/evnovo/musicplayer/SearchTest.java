/*
 * Robolectric tests that drive the toolbar SearchView of MainActivity against the local Backend
 * server started by TestHost.launch. They cover the suggestion dropdown, a suggestion body that
 * cannot be parsed, and submitted searches with their result lists. Each test calls launch first
 * to fill the three fields. Tests wait for network answers with TestHost.idleUntil, which steps
 * the main looper until a condition holds.
 */
package com.evnovo.musicplayer;

import static com.evnovo.musicplayer.TestHost.idleUntil;
import static com.evnovo.musicplayer.TestHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;

import com.evnovo.musicplayer.utility.RemoteConfig;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private MainActivity activity;
    private Menu menu;
    private SearchView searchView;

    /**
     * The SearchView is the action view of the menu_main item, so the menu is read first. The last
     * wait means RemoteConfig has a suggestion URL before any query is typed.
     */
    private void launch() throws Exception {
        activity = TestHost.launch(null).get();
        menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        searchView = (SearchView) menu.findItem(R.id.menu_main).getActionView();
        idleUntil(() -> !RemoteConfig.getInstance().getQuery_suggestion_base_url().isEmpty());
    }

    private ListAdapter suggestions() {
        // The field's framework id is not in the app's R class, so it is looked up by name; its
        // adapter holds the suggestions.
        int id = activity.getResources().getIdentifier("android:id/search_src_text", null, null);
        return ((AutoCompleteTextView) searchView.findViewById(id)).getAdapter();
    }

    private ListView results() {
        return activity.findViewById(R.id.search_new_list);
    }

    @Test
    public void typingShowsAtMostSixSuggestionsAndTappingOneSubmitsIt() throws Exception {
        launch();
        searchView.setQuery("love", false);
        idleUntil(() -> suggestions().getCount() > 0);
        assertEquals(5, suggestions().getCount());
        assertEquals("summer love song", suggestions().getItem(0));

        // A one-letter query is expected to give six rows, the upper bound in the test's name.
        searchView.setQuery("a", false);
        // Waiting for a count above zero would pass at once on the old list, so the wait is for
        // the first item to change.
        idleUntil(() -> "summer love song".equals(suggestions().getItem(0)) == false);
        assertEquals(6, suggestions().getCount());

        // A row built with a fresh parent is clicked. That should submit its text, which shows as
        // the activity's keyword and the visible search tabs.
        View first = suggestions().getView(0, null, new ListView(activity));
        first.performClick();
        assertEquals(activity.getSearchKeyword(), suggestions().getItem(0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tabsForSearchPart).getVisibility());
    }

    @Test
    public void aSuggestionBodyWithoutTheBracketsShowsNone() throws Exception {
        launch();
        AtomicBoolean answered = new AtomicBoolean();
        // Port 0 takes a free loopback port; the handler sets answered only after the body is
        // written.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "no suggestions today".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            answered.set(true);
        });
        server.start();
        // RemoteConfig is a singleton that outlives this test, so its private URL field is swapped
        // by reflection and restored in finally.
        Field url = RemoteConfig.class.getDeclaredField("query_suggestion_base_url");
        url.setAccessible(true);
        Object backendUrl = url.get(RemoteConfig.getInstance());
        url.set(RemoteConfig.getInstance(), "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/");
        try {
            searchView.setQuery("love", false);
            idleUntil(answered::get);
            // idleFor only moves the simulated clock, so the real sleep between the two idles lets
            // off-main-thread parsing finish and post its result before the count is checked.
            TestHost.idleFor(500);
            Thread.sleep(200);
            TestHost.idleFor(500);
            assertEquals(0, suggestions().getCount());
        } finally {
            url.set(RemoteConfig.getInstance(), backendUrl);
            server.stop(0);
        }
    }

    @Test
    public void submittedQueryListsMatchesWithDetailsAndBackReturnsToThePopularPart() throws Exception {
        launch();
        searchView.setQuery("love", true);
        // Submitting with true swaps the popular pager for the search pager and shows the back
        // button; the popular list is then no longer found in the hierarchy.
        assertEquals(View.GONE, activity.findViewById(R.id.view_pager_for_popular_part).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_pager_for_search_part).getVisibility());
        assertTrue(menu.findItem(R.id.back_to_popular_btn).isVisible());
        assertNull(activity.findViewById(R.id.local_popular_list));

        // The data API refuses the key-less search, so the results page answers. Its entry for the
        // live "Love Story Live" has no length and is skipped.
        idleUntil(() -> results() != null && results().getCount() == 4 && row(results(), 1).contains("45.2K"));
        ListView list = results();
        assertTrue(activity.isSearchOnYoutube());
        assertEquals("Love Me Again | Pop Stars | 1.23B | 3:53", row(list, 3));
        assertEquals("Summer Love Song | Aylin Band | 1.2M | 4:05", row(list, 0));
        assertEquals("Love in the Rain | Aylin Band | 45.2K | 3:21", row(list, 1));
        assertEquals(View.GONE, activity.findViewById(R.id.loadingPanel).getVisibility());

        searchView.setQuery("kemal", true);
        // Waiting on a row's text as well as the count makes sure the new query's rows are bound,
        // not the old ones.
        idleUntil(() -> results().getCount() == 2 && row(results(), 0).contains("987K"));
        assertEquals("Anatolian Rock | Kemal Beats | 3.4M | 7:00", row(results(), 1));

        searchView.setQuery("zzzz", true);
        idleUntil(() -> results().getCount() == 1);
        assertEquals("No Match Found | No Match Found |  | ", row(results(), 0));

        // Back restores the popular pager and clears both the keyword and the static keyword
        // results to null.
        menu.performIdentifierAction(R.id.back_to_popular_btn, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_pager_for_popular_part).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.view_pager_for_search_part).getVisibility());
        assertFalse(menu.findItem(R.id.back_to_popular_btn).isVisible());
        assertNull(activity.getSearchKeyword());
        assertNull(MainActivity.getSearchedWithKeywordVideoItems());
    }
}
