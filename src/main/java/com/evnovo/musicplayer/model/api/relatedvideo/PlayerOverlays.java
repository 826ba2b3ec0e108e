/*
 * Wrapper that only carries playerOverlayRenderer, one more level that callers must null-check on
 * the way from Response to the end-screen results.
 */
package com.evnovo.musicplayer.model.api.relatedvideo;

import com.google.gson.annotations.SerializedName;

public class PlayerOverlays {

    @SerializedName("playerOverlayRenderer")
    private PlayerOverlayRenderer playerOverlayRenderer;

    public PlayerOverlayRenderer getPlayerOverlayRenderer() {
        return playerOverlayRenderer;
    }

    public void setPlayerOverlayRenderer(PlayerOverlayRenderer playerOverlayRenderer) {
        this.playerOverlayRenderer = playerOverlayRenderer;
    }
}
