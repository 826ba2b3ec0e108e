/*
 * One Gson-mapped text run; a title's first run holds its text.
 */
package com.evnovo.musicplayer.model.api.ytsearch;

import com.google.gson.annotations.SerializedName;

public class RunsItem {

    @SerializedName("text")
    private String text;

    public String getText() {
        return text;
    }
}
