/*
 * Gson target for one thumbnail entry; only its URL is mapped.
 */
package com.evnovo.musicplayer.model.api;

import com.google.gson.annotations.SerializedName;

public class Medium {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
