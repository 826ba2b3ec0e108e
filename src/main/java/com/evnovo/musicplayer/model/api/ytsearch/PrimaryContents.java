/*
 * Holds the section list of the main search column; null when the key is absent.
 */
package com.evnovo.musicplayer.model.api.ytsearch;

import com.google.gson.annotations.SerializedName;

public class PrimaryContents {

    @SerializedName("sectionListRenderer")
    private SectionListRenderer sectionListRenderer;

    public SectionListRenderer getSectionListRenderer() {
        return sectionListRenderer;
    }

    public void setSectionListRenderer(SectionListRenderer sectionListRenderer) {
        this.sectionListRenderer = sectionListRenderer;
    }
}
