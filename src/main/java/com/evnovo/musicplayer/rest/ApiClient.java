package com.evnovo.musicplayer.rest;

import com.evnovo.musicplayer.utility.RemoteConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients for the data API, the YouTube pages and the suggestion service. The first two
 * base URLs can be pointed elsewhere with the system properties "youtube.api.url" and
 * "youtube.url"; the suggestion URL comes from RemoteConfig.
 */
public class ApiClient {

    private static Retrofit retrofit;
    private static Retrofit youtubeRetrofit;
    private static Retrofit suggestionRetrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = build(System.getProperty("youtube.api.url", "https://www.googleapis.com/"));
        }
        return retrofit;
    }

    public static Retrofit getYoutubeClient() {
        if (youtubeRetrofit == null) {
            youtubeRetrofit = build(System.getProperty("youtube.url", "https://www.youtube.com/"));
        }
        return youtubeRetrofit;
    }

    /**
     * Null while RemoteConfig holds no suggestion URL.
     */
    public static Retrofit getRetrofitForQuerySuggestion() {
        String baseUrl = RemoteConfig.getInstance().getQuery_suggestion_base_url();
        if (baseUrl.isEmpty()) {
            return null;
        }
        if (suggestionRetrofit == null || !suggestionRetrofit.baseUrl().toString().equals(baseUrl)) {
            suggestionRetrofit = build(baseUrl);
        }
        return suggestionRetrofit;
    }

    private static Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
