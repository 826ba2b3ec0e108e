package com.evnovo.musicplayer.model.api.relatedvideo;

/**
 * An end-screen thumbnail list, in the same shape as a search hit's.
 */
public class Thumbnail extends com.evnovo.musicplayer.model.api.ytsearch.Thumbnail {
}
