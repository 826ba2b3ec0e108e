/*
 * Body of a search reply. Only contents is typed and leads on to the results, through the
 * two-column renderer, primary contents, section list, item section and finally each
 * ContentsItem's videoRenderer.
 */
package com.evnovo.musicplayer.model.api.ytsearch;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Response {
    @SerializedName("responseContext")
    @Expose(serialize = false, deserialize = false)
    private JsonElement responseContext;

    /**
     * Null when the key is absent, which leaves the whole results path unreachable.
     */
    @SerializedName("contents")
    private Contents contents;

    @SerializedName("trackingParams")
    @Expose(serialize = false, deserialize = false)
    private JsonElement trackingParams;

    @SerializedName("adSafetyReason")
    @Expose(serialize = false, deserialize = false)
    private JsonElement adSafetyReason;

    @SerializedName("estimatedResults")
    @Expose(serialize = false, deserialize = false)
    private JsonElement estimatedResults;

    @SerializedName("topbar")
    @Expose(serialize = false, deserialize = false)
    private JsonElement topbar;

    public Contents getContents() {
        return contents;
    }

    public void setContents(Contents contents) {
        this.contents = contents;
    }
}
