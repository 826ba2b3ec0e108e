/*
 * First step under a search Response, holding the two-column results renderer that leads on to the
 * primary result sections.
 */
package com.evnovo.musicplayer.model.api.ytsearch;

import com.google.gson.annotations.SerializedName;

public class Contents {

    @SerializedName("twoColumnSearchResultsRenderer")
    private TwoColumnSearchResultsRenderer twoColumnSearchResultsRenderer;

    /**
     * Null when the contents object lacks the twoColumnSearchResultsRenderer key.
     */
    public TwoColumnSearchResultsRenderer getTwoColumnSearchResultsRenderer() {
        return twoColumnSearchResultsRenderer;
    }

    public void setTwoColumnSearchResultsRenderer(TwoColumnSearchResultsRenderer twoColumnSearchResultsRenderer) {
        this.twoColumnSearchResultsRenderer = twoColumnSearchResultsRenderer;
    }
}
