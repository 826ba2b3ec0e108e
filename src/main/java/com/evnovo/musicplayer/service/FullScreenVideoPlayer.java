/*
 * Shows the service's shared WebView full screen by moving it out of its current parent into this
 * activity's layout and then running the play script. Leaving by back or by any pause puts the
 * view back in its saved parent, turns the service's full-screen mode off and calls startAgain. A
 * static field exposes the live instance while it is shown and is cleared on exit.
 */
package com.evnovo.musicplayer.service;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.evnovo.musicplayer.R;

public class FullScreenVideoPlayer extends Activity {

    private WebView player;
    private boolean active = false;
    private ViewGroup parent;

    private static FullScreenVideoPlayer fullScreenVideoPlayer;

    public static FullScreenVideoPlayer getFullScreenVideoPlayer() {
        return fullScreenVideoPlayer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        active = true;
        fullScreenVideoPlayer = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_web_player);

        LinearLayout root = (LinearLayout) findViewById(R.id.layout_fullscreen);

        player = VideoPlayerService.getVideoPlayerService().getWebPlayer().getPlayer();

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // The parent is saved so the view can go back into the same container on exit. The view
        // must be removed first, because a view that already has a parent cannot be added to
        // another one.
        parent = (ViewGroup) player.getParent();
        parent.removeView(player);

        root.addView(player, params);

        VideoPlayerService.getVideoPlayerService().getWebPlayer().loadScript(JavaScript.playVideoScript());

    }
    @Override
    public void onBackPressed() {
        if(active){
            ((ViewGroup) player.getParent()).removeView(player);
            parent.addView(player);
            VideoPlayerService.getVideoPlayerService().setFullScreenModOn(false);
            VideoPlayerService.getVideoPlayerService().startAgain();
        }
        active = false;
        fullScreenVideoPlayer = null;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        if(active){
            // Pausing goes through the back path, which also finishes the activity. Since active
            // is false afterwards, the restore runs only once.
            onBackPressed();
        }
        super.onPause();
    }

    public boolean isActive() {
        return active;
    }
}
