package com.evnovo.musicplayer;

import static com.evnovo.musicplayer.TestHost.idleUntil;
import static com.evnovo.musicplayer.TestHost.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evnovo.musicplayer.service.VideoPlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Collections;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private MainActivity activity;
    private ServiceController<VideoPlayerService> controller;
    private VideoPlayerService service;
    private View playerView;

    /**
     * Taps a row of the local chart; the host creates the service from the intent that MainActivity
     * started, answers the bind with its binder, reports it as running and loads the player page.
     */
    private Consumer<MainActivity> activityPreset = a -> { };

    private void play(int position) throws Exception {
        activity = TestHost.launch(null).get();
        activityPreset.accept(activity);
        ListView list = activity.findViewById(R.id.local_popular_list);
        idleUntil(() -> list.getCount() == 6);
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = new ComponentName(app, VideoPlayerService.class);
        controller = Robolectric.buildService(VideoPlayerService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(component, controller.get().onBind(null));

        list.performItemClick(null, position, 0);
        Intent started = shadowOf(app).getNextStartedService();
        service = controller.withIntent(started).create().startCommand(0, 1).get();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = component;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        shadowOf(webView()).getWebViewClient().onPageFinished(webView(), "https://www.youtube.com/player_api");
        playerView = (View) webView().getParent().getParent().getParent();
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
        assertTrue(shadowOf(webView()).getLastLoadDataWithBaseURL().data.contains("videoId: 'v0000000001'"));
        assertTrue(shadowOf(webView()).getLastLoadedUrl().contains("addEventListener('onStateChange'"));
        assertEquals("Summer Love Song", text(R.id.video_detail_title));
        assertEquals("1.2M", text(R.id.view_detail_count));
        assertEquals("Aylin Band", text(R.id.video_detail_owner));
        assertEquals("04:05", text(R.id.player_end_time));

        ListView related = playerView.findViewById(R.id.relatedVideoList);
        idleUntil(() -> related.getCount() == 6 && row(related, 5).contains(":"));
        assertEquals("Summer Love Song | Aylin Band | 1.2M | 4:05", row(related, 0));
        assertEquals("Summer Dance Mix | DJ Deniz | 7.8M | 1:00:00", row(related, 5));

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Summer Love Song", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Aylin Band", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Previous", notification.actions[0].title);
        assertEquals("Play/Pause", notification.actions[1].title);
        assertEquals("Next", notification.actions[2].title);
        assertEquals("Love in the Rain | Aylin Band | 45.2K | 3:21", row(related, 1));
    }

    @Test
    public void relatedVideosComeFromTheWatchPageOnceTheAppUsesYoutubePages() throws Exception {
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
        Object pageInterface = shadowOf(webView()).getJavascriptInterface("Interface");
        Method call = pageInterface.getClass().getMethod(method, int.class);
        call.setAccessible(true);
        call.invoke(pageInterface, value);
        frame();
    }

    /** Runs the main looper past the next frame, which lifts a pending layout's sync barrier. */
    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private String lastScript() {
        return shadowOf(webView()).getLastLoadedUrl();
    }

    private int playPauseImage() {
        return shadowOf(((ImageButton) playerView.findViewById(R.id.btn_play_pause)).getDrawable()).getCreatedFromResId();
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getNotification(23987);
        return posted != null ? posted : shadowOf(service).getLastForegroundNotification();
    }

    private void sendFromNotification(int action) {
        Notification notification = notification();
        controller.withIntent(shadowOf(notification.actions[action].actionIntent).getSavedIntent()).startCommand(0, 2);
    }

    @Test
    public void pageStatesButtonsNotificationActionsAndSeekBarControlThePlayer() throws Exception {
        play(2);
        ListView related = playerView.findViewById(R.id.relatedVideoList);
        idleUntil(() -> related.getCount() == 6);

        page("setPlayerState", 1);
        assertEquals(R.drawable.pause, playPauseImage());
        assertEquals("javascript:Interface.setCurrentTime(Math.floor(player.getCurrentTime()));", lastScript());
        page("setCurrentTime", 30);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        SeekBar seekBar = playerView.findViewById(R.id.player_seek_bar);
        assertEquals(30, seekBar.getProgress());
        assertEquals(245, seekBar.getMax());

        playerView.findViewById(R.id.btn_play_pause).performClick();
        assertEquals("javascript:player.pauseVideo();", lastScript());
        page("setPlayerState", 2);
        assertEquals(R.drawable.play, playPauseImage());
        sendFromNotification(1);
        assertEquals("javascript:player.playVideo();", lastScript());

        playerView.findViewById(R.id.btn_step_backward).performClick();
        assertEquals("javascript:player.loadVideoById('v0000000011');", lastScript());
        assertEquals("Summer Dance Mix", text(R.id.video_detail_title));
        assertEquals("Summer Dance Mix", notification().extras.getString(Notification.EXTRA_TITLE));
        sendFromNotification(2);
        assertEquals("javascript:player.loadVideoById('v0000000001');", lastScript());
        playerView.findViewById(R.id.btn_step_forward).performClick();
        assertEquals("Love in the Rain", text(R.id.video_detail_title));
        sendFromNotification(0);
        assertEquals("Summer Love Song", text(R.id.video_detail_title));

        related.performItemClick(null, 3, 0);
        assertEquals("javascript:player.loadVideoById('v0000000009');", lastScript());
        assertEquals("03:53", text(R.id.player_end_time));
        page("setPlayerState", 0);
        assertEquals("javascript:player.loadVideoById('v0000000010');", lastScript());
        assertEquals("Sahil Yolu", text(R.id.video_detail_title));

        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 100, true);
        assertEquals("javascript:player.seekTo(100, true);", lastScript());
        page("setPlayerState", 3);
        assertEquals("javascript:player.setPlaybackQuality('small');", lastScript());

        page("setPlayerState", 1);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        frame();
        assertEquals("javascript:player.pauseVideo();", lastScript());
    }
}
