package com.evnovo.musicplayer.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A videos reply of the data API, as the remote config charts and the details lookup give it.
 */
public class VideosResponse {

    @SerializedName("items")
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }
}
