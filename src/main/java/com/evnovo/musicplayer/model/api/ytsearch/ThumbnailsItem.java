/*
 * One entry of a Thumbnail list, mapped by Gson; only its URL is kept.
 */
package com.evnovo.musicplayer.model.api.ytsearch;

import com.google.gson.annotations.SerializedName;

public class ThumbnailsItem {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
