/*
 * Holds the size variants of a thumbnail; only the medium size is bound to a typed class, and the
 * others stay raw JsonElement trees.
 */
package com.evnovo.musicplayer.model.api;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Thumbnails {
    /**
     * Named _default because default is a Java keyword; SerializedName maps it back to the JSON
     * key.
     */
    @SerializedName("default")
    @Expose
    private JsonElement _default;
    @SerializedName("medium")
    @Expose
    private Medium medium;
    @SerializedName("high")
    @Expose
    private JsonElement high;
    @SerializedName("standard")
    @Expose
    private JsonElement standard;
    @SerializedName("maxres")
    @Expose
    private JsonElement maxres;

    public Medium getMedium() {
        return medium;
    }

    public void setMedium(Medium medium) {
        this.medium = medium;
    }

}
