/*
 * Top level of a related-video reply, where the path to the suggestions begins. From here it runs
 * response, playerOverlays, playerOverlayRenderer, endScreen, watchNextEndScreenRenderer and then
 * results. Any link can be null when its key is absent.
 */
package com.evnovo.musicplayer.model.api.relatedvideo;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RelatedVideoResponse {

    @SerializedName("xsrf_token")
    @Expose(serialize = false, deserialize = false)
    private JsonElement xsrfToken;

    @SerializedName("playerResponse")
    @Expose(serialize = false, deserialize = false)
    private JsonElement playerResponse;

    /**
     * Kept as a typed string rather than a raw tree, so callers can read it through getUrl.
     */
    @SerializedName("url")
    private String url;

    @SerializedName("page")
    @Expose(serialize = false, deserialize = false)
    private JsonElement page;

    @SerializedName("csn")
    @Expose(serialize = false, deserialize = false)
    private JsonElement csn;

    @SerializedName("endpoint")
    @Expose(serialize = false, deserialize = false)
    private JsonElement endpoint;

    /**
     * Entry to the nested reply body; null if the JSON has no response key.
     */
    @SerializedName("response")
    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
