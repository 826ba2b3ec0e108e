package com.evnovo.musicplayer.model.api;

import android.content.Context;

import com.evnovo.musicplayer.model.VideoItem;
import com.evnovo.musicplayer.utility.MusicRepoStringUtility;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of a videos reply; its id is the video id itself.
 */
public class Item {

    @SerializedName("id")
    private String id;

    @SerializedName("snippet")
    private Snippet snippet;

    @SerializedName("contentDetails")
    private ContentDetails contentDetails;

    @SerializedName("statistics")
    private Statistics statistics;

    public String getId() {
        return id;
    }

    public ContentDetails getContentDetails() {
        return contentDetails;
    }

    public Statistics getStatistics() {
        return statistics;
    }

    /**
     * The view count is shortened ("1234567" gives "1.2M") and the ISO 8601 duration becomes
     * display text and seconds.
     */
    public VideoItem convertItemtoVideoItem(Context context) {
        VideoItem videoItem = snippet.toVideoItem(id);
        videoItem.setViewCount(MusicRepoStringUtility.convertViewCountToShortenedVersion(statistics.getViewCount(), context));
        videoItem.setDuration(contentDetails.getDuration());
        return videoItem;
    }
}
