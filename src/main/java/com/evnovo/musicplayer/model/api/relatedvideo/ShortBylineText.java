package com.evnovo.musicplayer.model.api.relatedvideo;

/**
 * The channel name of an end-screen video as text runs, in the same shape as a search hit's
 * byline.
 */
public class ShortBylineText extends com.evnovo.musicplayer.model.api.ytsearch.LongBylineText {
}
