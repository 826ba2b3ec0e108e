package com.evnovo.musicplayer.model.api;

import android.content.Context;

import com.evnovo.musicplayer.model.VideoItem;
import com.google.gson.annotations.SerializedName;

/**
 * One hit of a search reply. It holds no statistics or duration; VideoDetailsTask fills those.
 */
public class SearchResponseItem {

    @SerializedName("id")
    private Id id;

    @SerializedName("snippet")
    private Snippet snippet;

    public VideoItem convertItemtoVideoItem(Context context) {
        return snippet.toVideoItem(id.getVideoId());
    }

    public static class Id {
        @SerializedName("videoId")
        private String videoId;

        public String getVideoId() {
            return videoId;
        }
    }
}
