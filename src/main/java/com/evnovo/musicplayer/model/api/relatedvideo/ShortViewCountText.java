/*
 * Wraps abbreviated view-count display text from the simpleText key; null when that key is absent.
 */
package com.evnovo.musicplayer.model.api.relatedvideo;

import com.google.gson.annotations.SerializedName;

public class ShortViewCountText {

    @SerializedName("simpleText")
    private String simpleText;

    public String getSimpleText() {
        return simpleText;
    }

    public void setSimpleText(String simpleText) {
        this.simpleText = simpleText;
    }
}
