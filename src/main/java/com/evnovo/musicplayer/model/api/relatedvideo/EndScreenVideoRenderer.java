/*
 * Describes one suggested video in an end-screen list. The typed fields (length text, video id,
 * short view count, thumbnail, title and byline) are what callers read, each through a getter. The
 * rest are declared as raw JsonElement trees. Gson fills the fields directly by reflection, not
 * through the setters, and any key missing from the JSON leaves its field null.
 */
package com.evnovo.musicplayer.model.api.relatedvideo;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EndScreenVideoRenderer {

    /**
     * With both Expose flags false, this and the other JsonElement fields here are skipped only by
     * a Gson built with excludeFieldsWithoutExposeAnnotation; otherwise they are stored as raw
     * trees.
     */
    @SerializedName("lengthInSeconds")
    @Expose(serialize = false, deserialize = false)
    private JsonElement lengthInSeconds;

    /**
     * Fields with no Expose annotation, like this one, are bound by a default Gson but dropped
     * entirely by a Gson built with excludeFieldsWithoutExposeAnnotation.
     */
    @SerializedName("lengthText")
    private LengthText lengthText;

    @SerializedName("publishedTimeText")
    @Expose(serialize = false, deserialize = false)
    private JsonElement publishedTimeText;

    @SerializedName("trackingParams")
    @Expose(serialize = false, deserialize = false)
    private JsonElement trackingParams;

    @SerializedName("navigationEndpoint")
    @Expose(serialize = false, deserialize = false)
    private JsonElement navigationEndpoint;

    /**
     * A plain string, so the video can be identified without unwrapping a nested text object,
     * unlike title or length.
     */
    @SerializedName("videoId")
    private String videoId;

    @SerializedName("shortViewCountText")
    private ShortViewCountText shortViewCountText;

    @SerializedName("thumbnailOverlays")
    @Expose(serialize = false, deserialize = false)
    private JsonElement thumbnailOverlays;

    @SerializedName("thumbnail")
    private Thumbnail thumbnail;

    @SerializedName("title")
    private Title title;

    @SerializedName("shortBylineText")
    private ShortBylineText shortBylineText;


    public LengthText getLengthText() {
        return lengthText;
    }

    public void setLengthText(LengthText lengthText) {
        this.lengthText = lengthText;
    }

    public Thumbnail getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Thumbnail thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public ShortViewCountText getShortViewCountText() {
        return shortViewCountText;
    }

    public void setShortViewCountText(ShortViewCountText shortViewCountText) {
        this.shortViewCountText = shortViewCountText;
    }

    public Title getTitle() {
        return title;
    }

    public void setTitle(Title title) {
        this.title = title;
    }

    public ShortBylineText getShortBylineText() {
        return shortBylineText;
    }

    public void setShortBylineText(ShortBylineText shortBylineText) {
        this.shortBylineText = shortBylineText;
    }
}
