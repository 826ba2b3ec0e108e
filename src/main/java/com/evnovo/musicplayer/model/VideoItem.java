/*
 * Plain data holder for one video shown in the lists and the player; parsers fill it through the
 * setters and the service reads it back through the getters. The duration is kept twice, as
 * display text and as seconds, and setDuration derives both from a single ISO 8601 string.
 */
package com.evnovo.musicplayer.model;

import com.evnovo.musicplayer.utility.MusicRepoStringUtility;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One video as the lists and the player show it. It is passed to VideoPlayerService as the
 * "videoItem" extra, so it is Serializable.
 */
public class VideoItem implements Serializable {

    private String videoId;
    private String title;
    private String owner;
    private String thumbnailUrl;
    private String viewCount;
    /**
     * Display form of the length, paired with durationInSeconds. The full constructor stores both
     * exactly as passed, with no parsing, so callers must keep them matching.
     */
    private String duration;
    private int durationInSeconds;

    public VideoItem() {
    }

    public VideoItem(int durationInSeconds, String videoId, String title, String owner,
                     String thumbnailUrl, String viewCount, String duration) {
        this.durationInSeconds = durationInSeconds;
        this.videoId = videoId;
        this.title = title;
        this.owner = owner;
        this.thumbnailUrl = thumbnailUrl;
        this.viewCount = viewCount;
        this.duration = duration;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * Takes an ISO 8601 duration such as "PT4M05S" and keeps its display text ("4:05") and its
     * length in seconds (245).
     */
    public void setDuration(String isoDuration) {
        // The utility hands back both forms in one map. The seconds entry is unboxed into an int,
        // so a map without it throws a NullPointerException here.
        HashMap<String, Object> extracted = MusicRepoStringUtility.extractTimeFromISO8601Format(isoDuration);
        this.duration = (String) extracted.get("extractedDurationToShow");
        this.durationInSeconds = (Integer) extracted.get("extractedDurationInSeconds");
    }

    public int getDurationInSeconds() {
        return durationInSeconds;
    }
}
