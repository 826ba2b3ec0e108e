/*
 * Splits the search page into a typed primary column and a secondary column that stays raw.
 */
package com.evnovo.musicplayer.model.api.ytsearch;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TwoColumnSearchResultsRenderer {

    /**
     * The only way on to the result sections; null when the JSON lacks primaryContents.
     */
    @SerializedName("primaryContents")
    private PrimaryContents primaryContents;

    @SerializedName("secondaryContents")
    @Expose(serialize = false, deserialize = false)
    private JsonElement secondaryContents;

    public PrimaryContents getPrimaryContents() {
        return primaryContents;
    }

    public void setPrimaryContents(PrimaryContents primaryContents) {
        this.primaryContents = primaryContents;
    }
}
