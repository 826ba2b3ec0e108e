package com.evnovo.musicplayer.model.api;

import com.google.gson.annotations.SerializedName;

public class Statistics {

    /**
     * Plain digits, as the data API sends them.
     */
    @SerializedName("viewCount")
    private String viewCount;

    public String getViewCount() {
        return viewCount;
    }
}
