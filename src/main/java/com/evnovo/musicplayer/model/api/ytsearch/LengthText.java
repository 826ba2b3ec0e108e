/*
 * Wraps a search video's length display text; separate from the relatedvideo LengthText, and it
 * also keeps an accessibility tree as raw JSON.
 */
package com.evnovo.musicplayer.model.api.ytsearch;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LengthText {

    @SerializedName("accessibility")
    @Expose(serialize = false, deserialize = false)
    private JsonElement accessibility;

    /**
     * The getter returns null when simpleText is absent from the JSON.
     */
    @SerializedName("simpleText")
    private String simpleText;

    public String getSimpleText() {
        return simpleText;
    }

    public void setSimpleText(String simpleText) {
        this.simpleText = simpleText;
    }
}
