/*
 * One entry in the end-screen results list, which can hold either a video renderer or a playlist
 * renderer.
 */
package com.evnovo.musicplayer.model.api.relatedvideo;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultsItem {

    @SerializedName("endScreenVideoRenderer")
    private EndScreenVideoRenderer endScreenVideoRenderer;

    /**
     * Playlist entries stay raw, so for an item that holds only a playlist,
     * getEndScreenVideoRenderer returns null.
     */
    @SerializedName("endScreenPlaylistRenderer")
    @Expose(serialize = false, deserialize = false)
    private JsonElement endScreenPlaylistRenderer;

    public EndScreenVideoRenderer getEndScreenVideoRenderer() {
        return endScreenVideoRenderer;
    }

    public void setEndScreenVideoRenderer(EndScreenVideoRenderer endScreenVideoRenderer) {
        this.endScreenVideoRenderer = endScreenVideoRenderer;
    }
}
