package com.evnovo.musicplayer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.Backend;

/**
 * The host's part in the tests: the backend stand-in, the state a device would have (overlay
 * permission granted), a fresh app state, and a main looper that runs until a condition holds.
 */
public class TestHost {

    public static ActivityController<MainActivity> launch(android.content.Intent intent) throws Exception {
        prepare();
        ActivityController<MainActivity> controller = intent == null
                ? Robolectric.buildActivity(MainActivity.class) : Robolectric.buildActivity(MainActivity.class, intent);
        controller.setup();
        idleFor(100);
        return controller;
    }

    public static void prepare() throws Exception {
        Backend.start();
        ShadowSettings.setCanDrawOverlays(true);
        // Frames come every 16 ms as the clock advances, as on a device: the popup's closing bar
        // lays itself out again after every layout.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        MainActivity.setSearchedLocalPopularVideoItems(null);
        MainActivity.setSearchedWorldPopularVideoItems(null);
        MainActivity.setSearchedWithKeywordVideoItems(null);
        java.lang.reflect.Field keyword = MainActivity.class.getDeclaredField("searchKeyword");
        keyword.setAccessible(true);
        keyword.set(null, null);
    }

    /** A list row as the app's adapter binds it: title, owner, views and duration. */
    public static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return text(row, R.id.video_title) + " | " + text(row, R.id.video_owner) + " | "
                + text(row, R.id.view_count) + " | " + text(row, R.id.duration);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Runs the main looper while the clock advances by the given time. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper in 50 ms steps until the condition holds, for at most 15 s. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            idleFor(50);
        }
    }
}
