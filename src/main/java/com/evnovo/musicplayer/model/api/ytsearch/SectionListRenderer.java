/*
 * Top-level list of search sections; each ContentsItem here usually carries an
 * itemSectionRenderer.
 */
package com.evnovo.musicplayer.model.api.ytsearch;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SectionListRenderer {

    /**
     * Null when the key is absent; the entries keep their JSON order.
     */
    @SerializedName("contents")
    private List<ContentsItem> contents;

    @SerializedName("trackingParams")
    @Expose(serialize = false, deserialize = false)
    private JsonElement trackingParams;

    @SerializedName("subMenu")
    @Expose(serialize = false, deserialize = false)
    private JsonElement subMenu;

    public List<ContentsItem> getContents() {
        return contents;
    }

    public void setContents(List<ContentsItem> contents) {
        this.contents = contents;
    }
}
