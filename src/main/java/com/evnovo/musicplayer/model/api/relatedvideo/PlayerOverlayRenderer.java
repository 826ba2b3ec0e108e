/*
 * Step in the related-video path between PlayerOverlays and EndScreen; endScreen is null when the
 * key is missing.
 */
package com.evnovo.musicplayer.model.api.relatedvideo;

import com.google.gson.annotations.SerializedName;

public class PlayerOverlayRenderer {

    @SerializedName("endScreen")
    private EndScreen endScreen;

    public EndScreen getEndScreen() {
        return endScreen;
    }

    public void setEndScreen(EndScreen endScreen) {
        this.endScreen = endScreen;
    }
}
