/*
 * Holds the list of end-screen suggestions and their heading title; the list keeps the order of
 * the JSON array.
 */
package com.evnovo.musicplayer.model.api.relatedvideo;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WatchNextEndScreenRenderer {

    /**
     * Null when the results key is absent and empty for an empty JSON array, so callers must
     * handle both cases.
     */
    @SerializedName("results")
    private List<ResultsItem> results;

    @SerializedName("trackingParams")
    @Expose(serialize = false, deserialize = false)
    private JsonElement trackingParams;

    @SerializedName("title")
    private Title title;

    public Title getTitle() {
        return title;
    }

    public void setTitle(Title title) {
        this.title = title;
    }

    public List<ResultsItem> getResults() {
        return results;
    }

    public void setResults(List<ResultsItem> results) {
        this.results = results;
    }
}
