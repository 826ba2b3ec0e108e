/*
 * Body of a related-video reply. Only playerOverlays and trackingParams are bound to typed values;
 * the remaining keys are held as raw JsonElement trees. playerOverlays is the sole link onward
 * toward the end-screen suggestions, so a null here ends that path.
 */
package com.evnovo.musicplayer.model.api.relatedvideo;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Response {
    /**
     * Has no Expose annotation, so a Gson built with excludeFieldsWithoutExposeAnnotation would
     * leave it null.
     */
    @SerializedName("playerOverlays")
    private PlayerOverlays playerOverlays;

    /**
     * Skipped under excludeFieldsWithoutExposeAnnotation because both Expose flags are false;
     * otherwise it is stored as a raw tree, like the other JsonElement fields here.
     */
    @SerializedName("topbar")
    @Expose(serialize = false, deserialize = false)
    private JsonElement topbar;

    @SerializedName("onResponseReceivedEndpoints")
    @Expose(serialize = false, deserialize = false)
    private JsonElement onResponseReceivedEndpoints;

    /**
     * Bound as a String here, whereas other classes in this model keep trackingParams as a raw
     * JsonElement; a non-string JSON value under this key would fail to parse into this field.
     */
    @SerializedName("trackingParams")
    private String trackingParams;

    @SerializedName("responseContext")
    @Expose(serialize = false, deserialize = false)
    private JsonElement responseContext;

    @SerializedName("webWatchNextResponseExtensionData")
    @Expose(serialize = false, deserialize = false)
    private JsonElement webWatchNextResponseExtensionData;

    @SerializedName("editContents")
    @Expose(serialize = false, deserialize = false)
    private JsonElement editContents;

    @SerializedName("contents")
    @Expose(serialize = false, deserialize = false)
    private JsonElement contents;

    @SerializedName("currentVideoEndpoint")
    @Expose(serialize = false, deserialize = false)
    private JsonElement currentVideoEndpoint;

    public String getTrackingParams() {
        return trackingParams;
    }

    public void setTrackingParams(String trackingParams) {
        this.trackingParams = trackingParams;
    }

    public PlayerOverlays getPlayerOverlays() {
        return playerOverlays;
    }

    public void setPlayerOverlays(PlayerOverlays playerOverlays) {
        this.playerOverlays = playerOverlays;
    }
}
