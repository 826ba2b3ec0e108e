package com.evnovo.musicplayer.service;

/**
 * The "javascript:" URLs that WebPlayer.loadScript runs in the player page. Results come back
 * through the page's "Interface" object.
 */
public class JavaScript {

    public static String playVideoScript() {
        return "javascript:player.playVideo();";
    }

    public static String pauseVideoScript() {
        return "javascript:player.pauseVideo();";
    }

    public static String loadVideoScript(String videoId) {
        return "javascript:player.loadVideoById('" + videoId + "');";
    }

    public static String seekTo(int seconds) {
        return "javascript:player.seekTo(" + seconds + ", true);";
    }

    public static String resetPlaybackQuality(String quality) {
        return "javascript:player.setPlaybackQuality('" + quality + "');";
    }

    public static String getCurrentTime() {
        return "javascript:Interface.setCurrentTime(Math.floor(player.getCurrentTime()));";
    }

    public static String onPlayerStateChangeListener() {
        return "javascript:player.addEventListener('onStateChange', function(event){Interface.setPlayerState(event.data);});";
    }

    /**
     * Reports the current index in the playlist, so the shown content can follow it.
     */
    public static String getVidUpdateNotiContent() {
        return "javascript:Interface.currVidIndex(player.getPlaylistIndex());";
    }

    /**
     * Reports the playlist's items and the current index, which VideoPlayerService.compare matches.
     */
    public static String isPlaylistEnded() {
        return "javascript:Interface.playlistItems(player.getPlaylist());Interface.currVidIndex(player.getPlaylistIndex());";
    }

    public static String setLoopPlaylist() {
        return "javascript:player.setLoop(true);";
    }
}
