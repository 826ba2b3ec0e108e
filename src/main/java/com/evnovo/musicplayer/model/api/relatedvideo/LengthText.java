/*
 * Wraps a video's length as display text read from the simpleText key; the getter returns null
 * when that key is absent.
 */
package com.evnovo.musicplayer.model.api.relatedvideo;

import com.google.gson.annotations.SerializedName;

public class LengthText {

    @SerializedName("simpleText")
    private String simpleText;

    public String getSimpleText() {
        return simpleText;
    }

    public void setSimpleText(String simpleText) {
        this.simpleText = simpleText;
    }
}
