package com.evnovo.musicplayer.model.api;

import com.evnovo.musicplayer.model.VideoItem;
import com.google.gson.annotations.SerializedName;

public class Snippet {

    @SerializedName("title")
    private String title;

    @SerializedName("channelTitle")
    private String channelTitle;

    @SerializedName("thumbnails")
    private Thumbnails thumbnails;

    /**
     * An item with the given id, this title and channel, and the medium thumbnail when there is
     * one.
     */
    VideoItem toVideoItem(String videoId) {
        VideoItem videoItem = new VideoItem();
        videoItem.setVideoId(videoId);
        videoItem.setTitle(title);
        videoItem.setOwner(channelTitle);
        if (thumbnails != null && thumbnails.getMedium() != null) {
            videoItem.setThumbnailUrl(thumbnails.getMedium().getUrl());
        }
        return videoItem;
    }
}
