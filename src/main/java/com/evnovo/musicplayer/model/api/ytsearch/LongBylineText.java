package com.evnovo.musicplayer.model.api.ytsearch;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The channel name as text runs; the first run holds it.
 */
public class LongBylineText {

    @SerializedName("runs")
    private List<RunsItem> runs;

    public List<RunsItem> getRuns() {
        return runs;
    }
}
