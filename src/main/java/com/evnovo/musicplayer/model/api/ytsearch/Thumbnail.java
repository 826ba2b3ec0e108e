/*
 * Gson target for a search hit's thumbnail list; related videos reuse this shape through a
 * subclass.
 */
package com.evnovo.musicplayer.model.api.ytsearch;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Thumbnail {

    @SerializedName("thumbnails")
    private List<ThumbnailsItem> thumbnails;

    public List<ThumbnailsItem> getThumbnails() {
        return thumbnails;
    }
}
