/*
 * Robolectric tests of the floating player. Tapping a list row in MainActivity starts
 * VideoPlayerService, which loads the player page into a WebView inside a window it adds through
 * the window manager. The tests drive the player from the app side (buttons, seek bar,
 * notification actions, broadcasts and touches) and from the page side (calls on the page's
 * "Interface" object). They then read back the last script the service loaded, the shown texts and
 * the notification. play sets up the activity, the service controller, the service and the
 * player's root view, so it must run before any helper that reads them. activityPreset, listId and
 * rows choose the list and the row count that play waits for before tapping.
 */
package com.evnovo.musicplayer;

import static com.evnovo.musicplayer.TestHost.idleUntil;
import static com.evnovo.musicplayer.TestHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evnovo.musicplayer.model.VideoItem;
import com.evnovo.musicplayer.service.FullScreenVideoPlayer;
import com.evnovo.musicplayer.service.VideoPlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private ActivityController<MainActivity> activityController;
    private MainActivity activity;
    private ServiceController<VideoPlayerService> controller;
    private VideoPlayerService service;
    private View playerView;

    /**
     * Runs on the new activity before play waits for rows, so a test can submit a search whose
     * result list is then tapped.
     */
    private Consumer<MainActivity> activityPreset = a -> { };
    /**
     * play waits until this list holds exactly rows items, so listId and rows change together.
     */
    private int listId = R.id.local_popular_list;
    private int rows = 6;

    /**
     * Taps a row of the list (the local chart unless a test names another); the host creates the
     * service from the intent that MainActivity started, answers the bind with its binder, reports
     * it as running and loads the player page.
     */
    private void play(int position) throws Exception {
        activityController = TestHost.launch(null);
        activity = activityController.get();
        activityPreset.accept(activity);
        idleUntil(() -> activity.findViewById(listId) != null && ((ListView) activity.findViewById(listId)).getCount() == rows);
        ListView list = activity.findViewById(listId);
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = new ComponentName(app, VideoPlayerService.class);
        // The service is built before the tap and its binder is registered for the service's
        // component, so when the activity binds it receives this same instance's binder.
        controller = Robolectric.buildService(VideoPlayerService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(component, controller.get().onBind(null));

        // Clearing first makes getNextStartedService return the intent this tap starts and not an
        // earlier one.
        shadowOf(app).clearStartedServices();
        list.performItemClick(null, position, 0);
        Intent started = shadowOf(app).getNextStartedService();
        // The service is created and started from exactly the intent the activity sent.
        service = controller.withIntent(started).create().startCommand(0, 1).get();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = component;
        // The service stays listed as running until destroy replaces the list with an empty one.
        runningServices(Collections.singletonList(running));
        // The WebView loads nothing here, so the page-finished callback is called by hand. The
        // service's follow-up scripts, such as the state listener, run from it.
        shadowOf(webView()).getWebViewClient().onPageFinished(webView(), "https://www.youtube.com/player_api");
        // The root view of the player window sits three levels above the WebView, so a change in
        // that nesting changes what playerView points at.
        playerView = (View) webView().getParent().getParent().getParent();
    }

    private static void runningServices(List<ActivityManager.RunningServiceInfo> services) {
        Context app = RuntimeEnvironment.getApplication();
        // Replaces the running services that the ActivityManager reports.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
    }

    /** The host destroys a service that stopped itself; it no longer runs. */
    private void destroy() {
        controller.destroy();
        runningServices(Collections.emptyList());
    }

    private WebView webView() {
        return service.getWebPlayer().getPlayer();
    }

    private String text(int id) {
        return ((TextView) playerView.findViewById(id)).getText().toString();
    }

    @Test
    public void tappingARowPlaysItWithItsDetailsRelatedVideosAndNotification() throws Exception {
        play(2);
        // Row 2 of the local chart is the video whose id the page embeds, and the state-change
        // listener is the last script loaded after the page finished.
        assertTrue(shadowOf(webView()).getLastLoadDataWithBaseURL().data.contains("videoId: 'v0000000001'"));
        assertTrue(shadowOf(webView()).getLastLoadedUrl().contains("addEventListener('onStateChange'"));
        assertEquals("Summer Love Song", text(R.id.video_detail_title));
        assertEquals("1.2M", text(R.id.view_detail_count));
        assertEquals("Aylin Band", text(R.id.video_detail_owner));
        // The player's end time pads the minutes (04:05), while list rows show 4:05.
        assertEquals("04:05", text(R.id.player_end_time));

        ListView related = playerView.findViewById(R.id.relatedVideoList);
        // The last related row only shows a duration once the later details lookup has filled it,
        // so the wait checks for a colon too.
        idleUntil(() -> related.getCount() == 6 && row(related, 5).contains(":"));
        // The related list starts with the playing video itself.
        assertEquals("Summer Love Song | Aylin Band | 1.2M | 4:05", row(related, 0));
        assertEquals("Love in the Rain | Aylin Band | 45.2K | 3:21", row(related, 1));
        assertEquals("Summer Dance Mix | DJ Deniz | 7.8M | 1:00:00", row(related, 5));

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Summer Love Song", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Aylin Band", notification.extras.getString(Notification.EXTRA_TEXT));
        // sendFromNotification picks actions by these indexes: 0 for previous, 1 for play or
        // pause, 2 for next.
        assertEquals("Previous", notification.actions[0].title);
        assertEquals("Play/Pause", notification.actions[1].title);
        assertEquals("Next", notification.actions[2].title);
        // The large icon arrives after the first notification, so the test waits for it on the
        // latest posted one.
        idleUntil(() -> notification().getLargeIcon() != null);
    }

    @Test
    public void relatedVideosComeFromTheWatchPageOnceTheAppUsesYoutubePages() throws Exception {
        // The preset turns on YouTube page use before the list loads, so the related list of row 5
        // comes from the watch page.
        activityPreset = a -> a.setSearchOnYoutube(true);
        play(5);
        assertEquals("Love in the Rain", text(R.id.video_detail_title));
        ListView related = playerView.findViewById(R.id.relatedVideoList);
        // The live "Love Story Live" has no length on the watch page and is left out.
        idleUntil(() -> related.getCount() == 5 && row(related, 4).contains("1.23B"));
        assertEquals("Summer Love Song | Aylin Band | 1.2M | 4:05", row(related, 1));
        assertEquals("Lost Love Ballad | Blue Harbor | 999 | 0:59", row(related, 3));
    }

    /** Plays the player page's part: a call on the object registered as "Interface". */
    private void page(String method, int value) throws Exception {
        // Reflection with setAccessible reaches the registered object's method whatever its
        // visibility; every page call made here takes one int.
        Object pageInterface = shadowOf(webView()).getJavascriptInterface("Interface");
        Method call = pageInterface.getClass().getMethod(method, int.class);
        call.setAccessible(true);
        call.invoke(pageInterface, value);
        frame();
    }

    /** Runs the main looper past the next frames, which lifts a pending layout's sync barrier. */
    private static void frame() {
        TestHost.idleFor(50);
    }

    private String lastScript() {
        return shadowOf(webView()).getLastLoadedUrl();
    }

    private int playPauseImage() {
        // Tells which drawable is on the play/pause button by the resource it was created from.
        return shadowOf(((ImageButton) playerView.findViewById(R.id.btn_play_pause)).getDrawable()).getCreatedFromResId();
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification posted under the service's id is preferred; without one, the last
        // foreground notification is used.
        Notification posted = shadowOf(manager).getNotification(23987);
        return posted != null ? posted : shadowOf(service).getLastForegroundNotification();
    }

    private void sendFromNotification(int action) {
        Notification notification = notification();
        // Delivers the saved intent of the action's PendingIntent as a new start command, which is
        // what tapping the action would send.
        controller.withIntent(shadowOf(notification.actions[action].actionIntent).getSavedIntent()).startCommand(0, 2);
    }

    @Test
    public void pageStatesButtonsNotificationActionsAndSeekBarControlThePlayer() throws Exception {
        play(2);
        ListView related = playerView.findViewById(R.id.relatedVideoList);
        idleUntil(() -> related.getCount() == 6 && row(related, 5).contains(":"));

        // State 1 is playing: the button turns to pause and the service starts polling the page's
        // current time.
        page("setPlayerState", 1);
        assertEquals(R.drawable.pause, playPauseImage());
        assertEquals("javascript:Interface.setCurrentTime(Math.floor(player.getCurrentTime()));", lastScript());
        // A reported time of 30 s moves the seek bar to 30. Its maximum is 245 s, the 4 min 5 s of
        // the 4:05 duration.
        page("setCurrentTime", 30);
        TestHost.idleFor(300);
        SeekBar seekBar = playerView.findViewById(R.id.player_seek_bar);
        assertEquals(30, seekBar.getProgress());
        assertEquals(245, seekBar.getMax());

        playerView.findViewById(R.id.btn_play_pause).performClick();
        assertEquals("javascript:player.pauseVideo();", lastScript());
        // State 2 is paused: the button shows play again.
        page("setPlayerState", 2);
        assertEquals(R.drawable.play, playPauseImage());
        // The last poll of the time runs once more, then the polling stops.
        TestHost.idleFor(300);
        // Action 1 on a paused player sends playVideo.
        sendFromNotification(1);
        assertEquals("javascript:player.playVideo();", lastScript());

        // Previous and next walk the related list and wrap around. Backward from row 0 goes to row
        // 5, next from there returns to row 0, forward goes to row 1, and previous from there goes
        // back to row 0.
        playerView.findViewById(R.id.btn_step_backward).performClick();
        assertEquals("javascript:player.loadVideoById('v0000000011');", lastScript());
        assertEquals("Summer Dance Mix", text(R.id.video_detail_title));
        // The notification follows the change of video.
        assertEquals("Summer Dance Mix", notification().extras.getString(Notification.EXTRA_TITLE));
        sendFromNotification(2);
        assertEquals("javascript:player.loadVideoById('v0000000001');", lastScript());
        playerView.findViewById(R.id.btn_step_forward).performClick();
        assertEquals("Love in the Rain", text(R.id.video_detail_title));
        sendFromNotification(0);
        assertEquals("Summer Love Song", text(R.id.video_detail_title));

        // Tapping related row 3 loads it directly, and the end time takes its length.
        related.performItemClick(null, 3, 0);
        assertEquals("javascript:player.loadVideoById('v0000000009');", lastScript());
        assertEquals("03:53", text(R.id.player_end_time));
        // State 0 is ended: the service loads another video on its own and shows its title.
        page("setPlayerState", 0);
        assertEquals("javascript:player.loadVideoById('v0000000010');", lastScript());
        assertEquals("Sahil Yolu", text(R.id.video_detail_title));

        // A change made by the user (fromUser true) seeks the page to the new second.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 100, true);
        assertEquals("javascript:player.seekTo(100, true);", lastScript());
        // State 3 is buffering, which resets the quality to the setting Constants gives.
        page("setPlayerState", 3);
        assertEquals("javascript:player.setPlaybackQuality('small');", lastScript());
        page("setPlayerState", 1);
        // While the player is playing, a screen-off broadcast pauses it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        frame();
        assertEquals("javascript:player.pauseVideo();", lastScript());
    }

    private void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Sends one event with equal down and event times, in WebView coordinates, followed by a
        // frame so its effects settle.
        webView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        frame();
    }

    private int expandedVisibility() {
        return playerView.findViewById(R.id.expandedLayout).getVisibility();
    }

    @Test
    public void popupMinimizesReturnsToTheAppExpandsOnTapRisesForTheKeyboardAndClosesOnTheBar() throws Exception {
        play(2);
        // Minimizing hides the expanded layout but keeps its space (INVISIBLE, not GONE). The
        // window's y is recorded for the keyboard check below.
        playerView.findViewById(R.id.btn_minimize).performClick();
        assertEquals(View.INVISIBLE, expandedVisibility());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) playerView.getLayoutParams();
        int minimizedY = params.y;
        // A down and an up at the same point count as a tap, which expands the minimized player.
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        touch(MotionEvent.ACTION_UP, 50, 50);
        assertEquals(View.VISIBLE, expandedVisibility());

        // The back button minimizes the player and brings MainActivity to the front.
        playerView.findViewById(R.id.btn_back).performClick();
        assertEquals(View.INVISIBLE, expandedVisibility());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        touch(MotionEvent.ACTION_DOWN, 50, 50);
        touch(MotionEvent.ACTION_UP, 50, 50);
        // The activity's back press also minimizes an expanded player.
        activity.onBackPressed();
        assertEquals(View.INVISIBLE, expandedVisibility());

        touch(MotionEvent.ACTION_DOWN, 50, 50);
        touch(MotionEvent.ACTION_UP, 50, 50);
        // A close-system-dialogs broadcast with the "homekey" reason minimizes the player as well.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        frame();
        assertEquals(View.INVISIBLE, expandedVisibility());

        // The host's keyboard opens: the window's visible frame loses 300 px at the bottom.
        View decor = activity.getWindow().getDecorView();
        Display display = ShadowDisplay.getDefaultDisplay();
        shadowOf(display).setHeight(decor.getBottom() - 300);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        // The minimized popup moves up by the same 300 px, from the y recorded right after
        // minimizing.
        assertEquals(minimizedY - 300, ((WindowManager.LayoutParams) playerView.getLayoutParams()).y);

        // The closing bar lives in the window added right after the player window; its image is
        // that window's first child.
        ImageView closingBar = (ImageView) ((ViewGroup) windowViews().get(windowViews().indexOf(playerView) + 1)).getChildAt(0);
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        // Dragging the popup far down shows the closing bar, which turns red once the drag is over
        // it.
        touch(MotionEvent.ACTION_MOVE, 50, 1000);
        touch(MotionEvent.ACTION_MOVE, 50, 2000);
        touch(MotionEvent.ACTION_MOVE, 50, 2000);
        assertEquals(View.VISIBLE, closingBar.getVisibility());
        assertEquals(R.drawable.closing_circle_red, shadowOf(closingBar.getDrawable()).getCreatedFromResId());
        // Releasing there hides the bar, and the service stops itself.
        touch(MotionEvent.ACTION_UP, 50, 2000);
        assertEquals(View.GONE, closingBar.getVisibility());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private List<View> windowViews() {
        return ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void closeButtonAndNotificationCancelStopTheServiceRemoveItsWindowsAndCycleTheViewCount() throws Exception {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Cleared preferences make the stored view count start from nothing.
        preferences.edit().clear().commit();
        play(2);
        assertTrue(windowViews().contains(playerView));
        playerView.findViewById(R.id.btn_close).performClick();
        // The close button stops the service and clears the static service reference.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(VideoPlayerService.getVideoPlayerService());
        // The page may still report its time after the service stopped.
        page("setCurrentTime", 30);
        View closingBar = windowViews().get(windowViews().indexOf(playerView) + 1);
        // Once the service is destroyed, both the player window and the closing bar window are
        // gone.
        destroy();
        assertFalse(windowViews().contains(playerView));
        assertFalse(windowViews().contains(closingBar));
        assertEquals(0, preferences.getInt("video_view_count", -1));

        play(1);
        // A second play request while the popup shows replaces its windows and page.
        View shown = playerView;
        WebView shownPage = webView();
        int windows = windowViews().size();
        // A play start command for row 3 while the popup shows keeps the window count, drops the
        // old player view and destroys the old WebView.
        controller.withIntent(new Intent(service, VideoPlayerService.class).setAction("com.evnovo.musicplayer.action.playingweb")
                .putExtra("videoItem", MainActivity.getSearchedLocalPopularVideoItems().get(3))).startCommand(0, 2);
        assertEquals(windows, windowViews().size());
        assertFalse(windowViews().contains(shown));
        assertTrue(shadowOf(shownPage).wasDestroyCalled());
        // playerView is read again because the window was replaced.
        playerView = (View) webView().getParent().getParent().getParent();
        // The stop action makes the service stop itself.
        controller.withIntent(new Intent(service, VideoPlayerService.class)
                .setAction("com.evnovo.musicplayer.action.stopplayingweb")).startCommand(0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
        destroy();
        assertFalse(windowViews().contains(playerView));
        // The first session left the stored count at 0, and this second one leaves it at 1.
        assertEquals(1, preferences.getInt("video_view_count", -1));
    }

    @Test
    public void fullScreenTakesThePlayerAndBackGivesItBackPlaying() throws Exception {
        // The preset submits a search, and play waits for its four rows and taps the first.
        activityPreset = a -> ((SearchView) ((Toolbar) a.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.menu_main).getActionView()).setQuery("love", true);
        listId = R.id.search_new_list;
        rows = 4;
        play(0);
        View playerLayout = playerView.findViewById(R.id.player_layout);
        // The full-screen button pauses the page, sets full-screen mode and removes the popup
        // window.
        playerView.findViewById(R.id.fullScreenButton).performClick();
        assertEquals("javascript:player.pauseVideo();", lastScript());
        assertTrue(service.isFullScreenModOn());
        assertFalse(windowViews().contains(playerView));

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Building the full-screen activity from the started intent moves the same WebView into
        // its layout and resumes playback.
        FullScreenVideoPlayer fullScreen = Robolectric.buildActivity(FullScreenVideoPlayer.class, started).setup().get();
        assertSame(fullScreen.findViewById(R.id.layout_fullscreen), webView().getParent());
        assertEquals("javascript:player.playVideo();", lastScript());
        // MainActivity keeps its lists attached while the full screen shows.
        activityController.pause().resume();

        // Back returns the WebView to the popup's player layout, shows the window again, resumes
        // playback and finishes the full-screen activity.
        fullScreen.onBackPressed();
        assertSame(playerLayout, webView().getParent());
        assertFalse(service.isFullScreenModOn());
        assertTrue(windowViews().contains(playerView));
        assertEquals("javascript:player.playVideo();", lastScript());
        assertTrue(fullScreen.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        ((ListView) activity.findViewById(listId)).performItemClick(null, 1, 0);
        // A later row tap still starts the service, with that row's item as the "videoItem" extra.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("Love in the Rain", ((VideoItem) next.getSerializableExtra("videoItem")).getTitle());
    }
}
