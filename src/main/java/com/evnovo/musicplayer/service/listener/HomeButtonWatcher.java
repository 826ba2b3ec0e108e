/*
 * Turns the system broadcast that closes system dialogs into listener calls. A "homekey" reason
 * calls onHomePressed, a "recentapps" reason calls onMenuLongPressed, and any other or missing
 * reason is ignored. The receiver is registered on the given context only between startWatch and
 * stopWatch.
 */
package com.evnovo.musicplayer.service.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches the system-dialog broadcast that a home key press ("homekey") or the recent-apps key
 * ("recentapps") sends, and tells the listener.
 */
public class HomeButtonWatcher {

    private final Context context;
    private final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private OnHomePressedListener listener;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            if ("homekey".equals(reason)) {
                // The listener is called without a null check, so setOnHomePressedListener must
                // run before startWatch.
                listener.onHomePressed();
            } else if ("recentapps".equals(reason)) {
                listener.onMenuLongPressed();
            }
        }
    };

    public HomeButtonWatcher(Context context) {
        this.context = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        this.listener = listener;
    }

    public void startWatch() {
        context.registerReceiver(receiver, filter);
    }

    public void stopWatch() {
        context.unregisterReceiver(receiver);
    }
}
