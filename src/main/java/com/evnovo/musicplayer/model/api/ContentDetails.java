/*
 * Gson target for a video's contentDetails object, holding only its ISO 8601 duration.
 */
package com.evnovo.musicplayer.model.api;

import com.google.gson.annotations.SerializedName;

public class ContentDetails {

    /**
     * ISO 8601, e.g. "PT4M5S".
     */
    @SerializedName("duration")
    private String duration;

    public String getDuration() {
        return duration;
    }
}
