/*
 * One node in the search result tree, which can hold a nested item section or a single video.
 */
package com.evnovo.musicplayer.model.api.ytsearch;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContentsItem {

    /**
     * Set for section containers; ItemSectionRenderer in turn holds a list of ContentsItem, so the
     * same class appears at two levels of the tree.
     */
    @SerializedName("itemSectionRenderer")
    private ItemSectionRenderer itemSectionRenderer;

    /**
     * Set for video entries; it is null for sections and for channel or card entries, which are
     * kept only as raw trees.
     */
    @SerializedName("videoRenderer")
    private VideoRenderer videoRenderer;

    @SerializedName("channelRenderer")
    @Expose(serialize = false, deserialize = false)
    private JsonElement channelRenderer;

    @SerializedName("horizontalCardListRenderer")
    @Expose(serialize = false, deserialize = false)
    private JsonElement horizontalCardListRenderer;

    public ItemSectionRenderer getItemSectionRenderer() {
        return itemSectionRenderer;
    }

    public void setItemSectionRenderer(ItemSectionRenderer itemSectionRenderer) {
        this.itemSectionRenderer = itemSectionRenderer;
    }

    public VideoRenderer getVideoRenderer() {
        return videoRenderer;
    }

    public void setVideoRenderer(VideoRenderer videoRenderer) {
        this.videoRenderer = videoRenderer;
    }

}
