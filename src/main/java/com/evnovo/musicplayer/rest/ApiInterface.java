/*
 * Declares the Retrofit calls the app makes: video details and chart listings from the videos
 * endpoint, keyword and related-video searches, two page fetches that send fixed client headers,
 * and query suggestions. Each method only builds a Call, and the caller chooses the Retrofit
 * instance and runs it. Every parameter is a String, counts included, and Retrofit leaves out a
 * query parameter whose value is null.
 */
package com.evnovo.musicplayer.rest;

import com.evnovo.musicplayer.model.api.SearchResponse;
import com.evnovo.musicplayer.model.api.VideosResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface ApiInterface {
    @GET("youtube/v3/videos")
    Call<VideosResponse> getVideoDetails(@Query("key") String key, @Query("id") String id, @Query("part") String part);

    @GET("youtube/v3/videos")
    Call<VideosResponse> getMostPopularItems(@Query("key") String key, @Query("chart") String chart,@Query("part") String part, @Query("regionCode") String regionCode, @Query("videoCategoryId") String videoCategoryId, @Query("maxResults") String maxResults);

    /**
     * Unlike the other search and videos calls, this one takes no key parameter.
     */
    @GET("youtube/v3/search")
    Call<SearchResponse> searchVideo(@Query("q") String query, @Query("type") String type, @Query("part") String part, @Query("videoCategoryId") String videoCategoryId, @Query("maxResults") String maxResults);

    @GET("youtube/v3/search")
    Call<SearchResponse> getRelatedVideos(@Query("key") String key, @Query("relatedToVideoId") String relatedToVideoId, @Query("type") String type, @Query("part") String part, @Query("maxResults") String maxResults);

    /**
     * The body is typed Object, so callers cast it and walk it themselves, as RelatedVideoTask
     * does with ArrayList.
     */
    @Headers({"x-youtube-client-name: 1", "x-youtube-client-version: 2.20191030.05.01","accept: application/json"})
    @GET("results")
    Call<Object> searchYoutubeVideo(@Query("search_query") String queryString,@Query("pbj") String pbj);

    @Headers({"x-youtube-client-name: 1", "x-youtube-client-version: 2.20191030.05.01","accept: application/json"})
    @GET("watch")
    Call<Object> getRelatedYoutubeVideos(@Query("v") String videoId,@Query("pbj") String pbj);

    /**
     * The body comes back raw because QuerySuggestionTask cuts the text apart itself instead of
     * binding it to a model.
     */
    @GET("complete/search")
    Call<ResponseBody> getQuerySuggestions(@Query("hl") String language, @Query("ds") String ds, @Query("client") String client, @Query("q") String query);
}
