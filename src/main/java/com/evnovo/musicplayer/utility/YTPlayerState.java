package com.evnovo.musicplayer.utility;

/**
 * The states the YouTube player reports through onStateChange, with their numbers.
 */
public enum YTPlayerState {
    UNSTARTED(-1),
    ENDED(0),
    PLAYING(1),
    PAUSED(2),
    BUFFERING(3),
    CUED(5);

    private final int value;

    YTPlayerState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
