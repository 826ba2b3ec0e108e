/*
 * Describes one video in search results. Callers read the length text, thumbnail, video id, title,
 * long byline and short view count through getters. The many other keys are held as raw
 * JsonElement trees. Gson fills the fields by reflection rather than through the setters, and each
 * typed getter returns null when its key is missing, so a video without a lengthText key yields a
 * null from getLengthText.
 */
package com.evnovo.musicplayer.model.api.ytsearch;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoRenderer {

    /**
     * Both Expose flags false: skipped under excludeFieldsWithoutExposeAnnotation, otherwise kept
     * as a raw tree, as are the other JsonElement fields here.
     */
    @SerializedName("publishedTimeText")
    @Expose(serialize = false, deserialize = false)
    private JsonElement publishedTimeText;

    /**
     * Has no Expose annotation, so it is bound by a default Gson but dropped by one built with
     * excludeFieldsWithoutExposeAnnotation; the same holds for the other typed fields.
     */
    @SerializedName("lengthText")
    private LengthText lengthText;

    @SerializedName("channelThumbnailSupportedRenderers")
    @Expose(serialize = false, deserialize = false)
    private JsonElement channelThumbnailSupportedRenderers;

    @SerializedName("trackingParams")
    @Expose(serialize = false, deserialize = false)
    private JsonElement trackingParams;

    @SerializedName("navigationEndpoint")
    @Expose(serialize = false, deserialize = false)
    private JsonElement navigationEndpoint;

    @SerializedName("viewCountText")
    @Expose(serialize = false, deserialize = false)
    private JsonElement viewCountText;

    /**
     * A plain string rather than a nested text object, so it can be read without unwrapping.
     */
    @SerializedName("videoId")
    private String videoId;

    @SerializedName("shortViewCountText")
    private ShortViewCountText shortViewCountText;

    /**
     * Only the long byline is typed; this short form stays a raw tree.
     */
    @SerializedName("shortBylineText")
    @Expose(serialize =false, deserialize = false)
    private JsonElement shortBylineText;

    @SerializedName("thumbnailOverlays")
    @Expose(serialize = false, deserialize = false)
    private JsonElement thumbnailOverlays;

    /**
     * Thumbnail is a class of this package, distinct from the Thumbnails model in the parent
     * package.
     */
    @SerializedName("thumbnail")
    private Thumbnail thumbnail;

    @SerializedName("ownerBadges")
    @Expose(serialize = false, deserialize = false)
    private JsonElement ownerBadges;

    @SerializedName("descriptionSnippet")
    @Expose(serialize = false, deserialize = false)
    private JsonElement descriptionSnippet;

    @SerializedName("title")
    private Title title;

    @SerializedName("showActionMenu")
    @Expose(serialize = false, deserialize = false)
    private JsonElement showActionMenu;

    /**
     * The byline callers can read here, bound through LongBylineText.
     */
    @SerializedName("longBylineText")
    private LongBylineText longBylineText;

    @SerializedName("badges")
    @Expose(serialize = false, deserialize = false)
    private JsonElement badges;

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

    public Title getTitle() {
        return title;
    }

    public void setTitle(Title title) {
        this.title = title;
    }

    public LongBylineText getLongBylineText() {
        return longBylineText;
    }

    public void setLongBylineText(LongBylineText longBylineText) {
        this.longBylineText = longBylineText;
    }

    public ShortViewCountText getShortViewCountText() {
        return shortViewCountText;
    }

    public void setShortViewCountText(ShortViewCountText shortViewCountText) {
        this.shortViewCountText = shortViewCountText;
    }
}
