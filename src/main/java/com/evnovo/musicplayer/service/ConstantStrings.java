package com.evnovo.musicplayer.service;

/**
 * The player pages: the YouTube IFrame player for one video, or for a playlist, filling the
 * WebView. The page reports back through the "Interface" object that WebPlayer registers.
 */
public class ConstantStrings {

    private static String videoId;

    public static void setVideoId(String id) {
        videoId = id;
    }

    /**
     * The page for the video set with setVideoId, starting at the given second.
     */
    public static String getVideoHTML(int startSeconds) {
        return page("videoId: '" + videoId + "', playerVars: {autoplay: 1, playsinline: 1, start: " + startSeconds + "}");
    }

    /**
     * The page for the playlist whose id was set with setVideoId.
     */
    public static String getPlayListHTML() {
        return page("playerVars: {autoplay: 1, playsinline: 1, listType: 'playlist', list: '" + videoId + "'}");
    }

    private static String page(String playerOptions) {
        return "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>html,body{margin:0;padding:0;height:100%;background:#000;overflow:hidden}</style></head>"
                + "<body><div id=\"player\"></div>"
                + "<script src=\"https://www.youtube.com/iframe_api\"></script>"
                + "<script>var player;"
                + "function onYouTubeIframeAPIReady(){player = new YT.Player('player', {width: '100%', height: '100%', "
                + playerOptions + "});}"
                + "</script></body></html>";
    }
}
