/*
 * Section of search results whose contents are ContentsItem nodes, usually the ones carrying
 * videoRenderer.
 */
package com.evnovo.musicplayer.model.api.ytsearch;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemSectionRenderer {

    /**
     * Null if the key is absent; the entries keep their JSON order.
     */
    @SerializedName("contents")
    private List<ContentsItem> contents;

    @SerializedName("trackingParams")
    @Expose(serialize = false, deserialize = false)
    private JsonElement trackingParams;

    @SerializedName("continuations")
    @Expose(serialize = false, deserialize = false)
    private JsonElement continuations;

    public List<ContentsItem> getContents() {
        return contents;
    }

    public void setContents(List<ContentsItem> contents) {
        this.contents = contents;
    }
}
