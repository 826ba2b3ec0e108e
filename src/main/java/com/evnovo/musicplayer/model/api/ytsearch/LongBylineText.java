package com.evnovo.musicplayer.model.api.ytsearch;

/**
 * The channel name as text runs, in the same shape as a title; the first run holds it.
 */
public class LongBylineText extends Title {
}
