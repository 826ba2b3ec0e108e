/*
 * Stand-in for the services that the app talks to and that can't be had here: the YouTube Data API
 * (youtube/v3/videos, youtube/v3/search), the YouTube results and watch pages (pbj=1), the search
 * suggestion service (complete/search), the Firebase Remote Config values (remoteconfig) and the
 * thumbnails (thumb/<id>.png). One small HTTP server on a free loopback port; every answer is
 * computed from the request and the videos in catalogue.json beside this folder.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

public class Backend {

    private static final Path DIR = Path.of("stubs", "backend");
    private static Backend running;

    private final Gson gson = new Gson();
    private final List<Video> catalogue;
    private final byte[] thumbnail;
    private final String baseUrl;

    static class Video {
        String id;
        String title;
        String channel;
        long views;
        int seconds;
        List<String> charts;
        List<String> tags;
        /** A live stream has no length: the pages leave out its lengthText. */
        boolean live;
    }

    /**
     * Starts the server once per JVM and points the app's settings (the data API, the YouTube
     * pages and the remote config URL) at it.
     */
    public static synchronized Backend start() throws IOException {
        if (running == null) {
            running = new Backend();
            System.setProperty("youtube.api.url", running.baseUrl);
            System.setProperty("youtube.url", running.baseUrl);
            System.setProperty("firebase.remoteconfig.url", running.baseUrl + "remoteconfig");
        }
        return running;
    }

    private Backend() throws IOException {
        try (Reader reader = Files.newBufferedReader(DIR.resolve("catalogue.json"))) {
            catalogue = gson.fromJson(reader, new TypeToken<List<Video>>() { }.getType());
        }
        thumbnail = Files.readAllBytes(DIR.resolve("thumbnail.png"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        // Only the presence of a key parameter is checked, whatever its value; the real Data API
        // also refuses a key that is not valid.
        if (path.startsWith("/youtube/v3/") && !query.containsKey("key")) {
            send(exchange, 403, "application/json", gson.toJson(map("error", map("code", 403,
                    "message", "The request is missing a valid API key.", "status", "PERMISSION_DENIED"))));
        } else if (path.equals("/youtube/v3/videos")) {
            List<String> ids = Arrays.asList(query.getOrDefault("id", "").split(","));
            List<Video> found = catalogue.stream().filter(v -> ids.contains(v.id)).collect(Collectors.toList());
            // The part parameter is ignored, so every item carries snippet, contentDetails and
            // statistics; the real API returns only the parts the request names.
            sendJson(exchange, videoList(found));
        } else if (path.equals("/youtube/v3/search")) {
            // maxResults and pageToken are ignored, and every match comes back in one page; the
            // real search endpoint pages its results, five per page by default.
            List<Video> found = query.containsKey("relatedToVideoId")
                    ? related(query.get("relatedToVideoId")) : matching(query.getOrDefault("q", ""));
            sendJson(exchange, map("kind", "youtube#searchListResponse",
                    "items", found.stream().map(this::searchResult).collect(Collectors.toList())));
        } else if (path.equals("/results")) {
            List<Object> renderers = matching(query.getOrDefault("search_query", "")).stream()
                    .map(v -> map("videoRenderer", videoRenderer(v))).collect(Collectors.toList());
            List<Object> sections = renderers.isEmpty() ? Collections.emptyList()
                    : List.of(map("itemSectionRenderer", map("contents", renderers)));
            sendJson(exchange, List.of(map("page", "search"), map("response", map("contents",
                    map("twoColumnSearchResultsRenderer", map("primaryContents",
                            map("sectionListRenderer", map("contents", sections))))))));
        } else if (path.equals("/watch")) {
            List<Object> results = related(query.getOrDefault("v", "")).stream()
                    .map(v -> map("endScreenVideoRenderer", endScreenRenderer(v))).collect(Collectors.toList());
            sendJson(exchange, List.of(map("page", "watch"), map("playerResponse", map()), map("csn", "stub"),
                    map("response", map("playerOverlays", map("playerOverlayRenderer", map("endScreen",
                            map("watchNextEndScreenRenderer", map("results", results))))))));
        } else if (path.equals("/complete/search")) {
            String q = query.getOrDefault("q", "").toLowerCase(Locale.ROOT);
            List<Object> suggestions = catalogue.stream().map(v -> v.title.toLowerCase(Locale.ROOT))
                    .filter(t -> t.contains(q)).map(t -> List.of(t, 0)).collect(Collectors.toList());
            send(exchange, 200, "text/javascript",
                    "window.google.ac.h(" + gson.toJson(List.of(q, suggestions, map("k", 1))) + ")");
        } else if (path.equals("/remoteconfig")) {
            sendJson(exchange, map("query_suggestion_url", baseUrl,
                    "most_popular_tr", gson.toJson(videoList(chart("TR"))),
                    "most_popular_us", gson.toJson(videoList(chart("US")))));
        } else if (path.startsWith("/thumb/")) {
            // Every video id, known or not, gets the same image, read once from thumbnail.png.
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, thumbnail.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(thumbnail);
            }
        } else {
            send(exchange, 404, "text/plain", "Not found: " + path);
        }
    }

    /** Videos whose title or channel holds every word of the query. */
    private List<Video> matching(String q) {
        String[] words = q.toLowerCase(Locale.ROOT).trim().split("\\s+");
        return catalogue.stream().filter(v -> {
            String text = (v.title + " " + v.channel).toLowerCase(Locale.ROOT);
            return Arrays.stream(words).allMatch(text::contains);
        }).collect(Collectors.toList());
    }

    /** The other videos that share a tag with the given one. */
    private List<Video> related(String id) {
        List<String> tags = catalogue.stream().filter(v -> v.id.equals(id)).findFirst()
                .map(v -> v.tags).orElse(Collections.emptyList());
        return catalogue.stream().filter(v -> !v.id.equals(id) && v.tags.stream().anyMatch(tags::contains))
                .collect(Collectors.toList());
    }

    /** A region's chart, most viewed first. */
    private List<Video> chart(String region) {
        return catalogue.stream().filter(v -> v.charts.contains(region))
                .sorted(Comparator.comparingLong((Video v) -> v.views).reversed()).collect(Collectors.toList());
    }

    private Map<String, Object> videoList(List<Video> videos) {
        return map("kind", "youtube#videoListResponse", "items", videos.stream().map(v -> map(
                "kind", "youtube#video", "id", v.id, "snippet", snippet(v),
                "contentDetails", map("duration", v.live ? "P0D" : isoDuration(v.seconds)),
                "statistics", map("viewCount", String.valueOf(v.views)))).collect(Collectors.toList()));
    }

    private Map<String, Object> searchResult(Video v) {
        return map("kind", "youtube#searchResult", "id", map("kind", "youtube#video", "videoId", v.id),
                "snippet", snippet(v));
    }

    private Map<String, Object> snippet(Video v) {
        return map("title", v.title, "channelTitle", v.channel,
                "thumbnails", map("medium", map("url", thumbnailUrl(v), "width", 320, "height", 180)));
    }

    private Map<String, Object> videoRenderer(Video v) {
        return withLength(v, map("videoId", v.id, "title", runs(v.title), "longBylineText", runs(v.channel),
                "thumbnail", thumbnails(v), "shortViewCountText", map("simpleText", shortViews(v.views))));
    }

    private Map<String, Object> endScreenRenderer(Video v) {
        return withLength(v, map("videoId", v.id, "title", map("simpleText", v.title), "shortBylineText", runs(v.channel),
                "thumbnail", thumbnails(v), "shortViewCountText", map("simpleText", shortViews(v.views))));
    }

    private static Map<String, Object> withLength(Video v, Map<String, Object> renderer) {
        if (!v.live) {
            renderer.put("lengthText", map("simpleText", clock(v.seconds)));
        }
        return renderer;
    }

    private Map<String, Object> runs(String text) {
        return map("runs", List.of(map("text", text)));
    }

    private Map<String, Object> thumbnails(Video v) {
        return map("thumbnails", List.of(map("url", thumbnailUrl(v), "width", 320, "height", 180)));
    }

    private String thumbnailUrl(Video v) {
        return baseUrl + "thumb/" + v.id + ".png";
    }

    /** 245 gives "PT4M5S" and 3600 gives "PT1H", leaving out zero units as the data API does. */
    static String isoDuration(int seconds) {
        int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return "PT" + (h > 0 ? h + "H" : "") + (m > 0 ? m + "M" : "") + (s > 0 || seconds == 0 ? s + "S" : "");
    }

    /** 245 gives "4:05" and 3725 gives "1:02:05". */
    static String clock(int seconds) {
        int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.ROOT, "%d:%02d:%02d", h, m, s) : String.format(Locale.ROOT, "%d:%02d", m, s);
    }

    /** 999 gives "999 views", 1234567 "1.2M views", 250000000 "250M views". */
    static String shortViews(long views) {
        String[] units = {"", "K", "M", "B"};
        int unit = 0;
        double value = views;
        while (value >= 1000 && unit < units.length - 1) {
            value /= 1000;
            unit++;
        }
        String number = unit == 0 || value >= 10 ? String.valueOf((long) value)
                : String.format(Locale.ROOT, "%.1f", Math.floor(value * 10) / 10).replace(".0", "");
        return number + units[unit] + " views";
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private void sendJson(HttpExchange exchange, Object body) throws IOException {
        send(exchange, 200, "application/json", gson.toJson(body));
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
