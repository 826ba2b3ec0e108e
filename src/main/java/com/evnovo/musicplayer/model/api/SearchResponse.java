/*
 * Models a paged search reply that Gson reads from JSON. Only the items list is bound to typed
 * objects. The other top-level keys are declared as raw JsonElement fields, so they are named in
 * the model without being mapped to classes of their own.
 */
package com.evnovo.musicplayer.model.api;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResponse {

    /**
     * With both Expose flags false, Gson skips this field and the next four only when it is built
     * with excludeFieldsWithoutExposeAnnotation; a default Gson ignores Expose and stores each one
     * as a raw JSON tree.
     */
    @SerializedName("etag")
    @Expose(serialize = false, deserialize = false)
    private JsonElement etag;

    @SerializedName("nextPageToken")
    @Expose(serialize = false, deserialize = false)
    private JsonElement nextPageToken;

    @SerializedName("regionCode")
    @Expose(serialize = false, deserialize = false)
    private JsonElement regionCode;

    @SerializedName("pageInfo")
    @Expose(serialize = false, deserialize = false)
    private JsonElement pageInfo;

    @SerializedName("kind")
    @Expose(serialize = false, deserialize = false)
    private JsonElement kind;

    /**
     * Stays null rather than empty when the reply has no items key, so callers of getItems must
     * check for null.
     */
    @SerializedName("items")
    @Expose
    private List<SearchResponseItem> items = null;

    public List<SearchResponseItem> getItems() {
        return items;
    }

    public void setItems(List<SearchResponseItem> items) {
        this.items = items;
    }

}
