/*
 * Top level of a search reply, where the path to the results begins. The only typed field is
 * response.
 */
package com.evnovo.musicplayer.model.api.ytsearch;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class YTSearchResult {

    @SerializedName("xsrf_token")
    @Expose(serialize = false, deserialize = false)
    private JsonElement xsrfToken;

    /**
     * Null when the JSON lacks a response key.
     */
    @SerializedName("response")
    private Response response;

    @SerializedName("timing")
    @Expose(serialize = false, deserialize = false)
    private JsonElement timing;

    @SerializedName("url")
    @Expose(serialize = false, deserialize = false)
    private JsonElement url;

    @SerializedName("page")
    @Expose(serialize = false, deserialize = false)
    private JsonElement page;

    /**
     * Unlike its neighbours, csn carries no Expose annotation, so a default Gson keeps it as a raw
     * tree and one built with excludeFieldsWithoutExposeAnnotation drops it.
     */
    @SerializedName("csn")
    private JsonElement csn;

    @SerializedName("endpoint")
    @Expose(serialize = false, deserialize = false)
    private JsonElement endpoint;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

}
