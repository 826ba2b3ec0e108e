package com.evnovo.musicplayer.model.api.ytsearch;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A title as text runs; the first run holds the text.
 */
public class Title {

    @SerializedName("runs")
    private List<RunsItem> runs;

    public List<RunsItem> getRuns() {
        return runs;
    }
}
