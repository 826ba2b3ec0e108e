package com.evnovo.musicplayer.service;

/**
 * Player settings shared by the service: the repeat type read from the preferences, and the link
 * type (0 a single video, 1 a playlist).
 */
public class Constants {

    public static int repeatType = 0;
    public static int linkType = 0;

    /**
     * A music player needs the sound only, so the lowest quality saves data.
     */
    public static String getPlaybackQuality() {
        return "small";
    }
}
