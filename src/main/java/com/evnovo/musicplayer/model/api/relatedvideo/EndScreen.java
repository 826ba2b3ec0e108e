/*
 * One link in the nested path from a related-video reply down to its end-screen renderer, wrapping
 * a single keyed child.
 */
package com.evnovo.musicplayer.model.api.relatedvideo;

import com.google.gson.annotations.SerializedName;

public class EndScreen {

    @SerializedName("watchNextEndScreenRenderer")
    private WatchNextEndScreenRenderer watchNextEndScreenRenderer;

    /**
     * Null when the endScreen object has no watchNextEndScreenRenderer key.
     */
    public WatchNextEndScreenRenderer getWatchNextEndScreenRenderer() {
        return watchNextEndScreenRenderer;
    }

    public void setWatchNextEndScreenRenderer(WatchNextEndScreenRenderer watchNextEndScreenRenderer) {
        this.watchNextEndScreenRenderer = watchNextEndScreenRenderer;
    }
}
