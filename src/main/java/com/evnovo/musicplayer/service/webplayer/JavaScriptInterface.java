/*
 * Bridge that the page script calls, registered as "Interface" in WebPlayer, to report player
 * state, playback time, playlist length and current index to the VideoPlayerService singleton.
 * Each call is skipped while that singleton is null. Only the state report is handed to a Handler;
 * the others act on the calling thread.
 */
package com.evnovo.musicplayer.service.webplayer;

import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.evnovo.musicplayer.service.VideoPlayerService;

class JavaScriptInterface {

    /**
     * A no-argument Handler binds to the Looper of the thread that builds this object, so posted
     * state updates run on that thread.
     */
    private Handler handlerForJavascriptInterface = new Handler();

    public JavaScriptInterface() {}


    @JavascriptInterface
    public void setPlayerState(final int status) {
        Log.d("PLAYERSTATUS",String.valueOf(status));
            // These callbacks happen on a background thread
        handlerForJavascriptInterface.post(new Runnable() {
                @Override
                public void run() {
                    // The check sits inside the Runnable because the service may be gone by the
                    // time the post runs.
                    if(VideoPlayerService.getVideoPlayerService()!=null)
                        VideoPlayerService.getVideoPlayerService().setPlayingStatus(status);
                }
            });
    }

    /**
     * Unlike setPlayerState, this method and the ones below call the service directly on the
     * bridge thread. A call after the service stopped is dropped.
     */
    @JavascriptInterface
    public void setCurrentTime(int time) {
        if(VideoPlayerService.getVideoPlayerService()!=null)
            VideoPlayerService.getVideoPlayerService().setCurrentTime(time);
    }

    @JavascriptInterface
    public void playlistItems(String[] items){
        Log.d("Playlist Items",String.valueOf(items.length));
        if(VideoPlayerService.getVideoPlayerService()!=null) {
            VideoPlayerService.getVideoPlayerService().setNoItemsInPlaylist(items.length);
            // compare follows both this setter and setCurrVideoIndex, so a change to either value
            // triggers it.
            VideoPlayerService.getVideoPlayerService().compare();
        }
    }

    @JavascriptInterface
    public void currVidIndex(int index){
        Log.d("Current Video Index ",String.valueOf(index));
        if(VideoPlayerService.getVideoPlayerService()!=null) {
            VideoPlayerService.getVideoPlayerService().setCurrVideoIndex(index);
            VideoPlayerService.getVideoPlayerService().compare();
        }
    }
}
