/*
 * Runs a keyword video search and fills the shared video list and adapter with the results.
 * doInBackground either queries the default API client with fixed parameters, or goes to
 * searchOnYoutube when MainActivity's flag asks for it. A null body or missing items from the
 * first client sets that flag and falls through to the second path, so later searches skip the
 * first client. Both paths append each video id to a comma-separated string and a map, start one
 * VideoDetailsTask the first time, and on later searches hand it the updated data. The loading
 * panel is hidden at the end of most paths.
 */
package com.evnovo.musicplayer.task;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.internal.LinkedTreeMap;
import com.evnovo.musicplayer.MainActivity;
import com.evnovo.musicplayer.adapter.VideoItemArrayAdapter;
import com.evnovo.musicplayer.model.VideoItem;
import com.evnovo.musicplayer.model.api.SearchResponse;
import com.evnovo.musicplayer.model.api.ytsearch.ContentsItem;
import com.evnovo.musicplayer.model.api.ytsearch.YTSearchResult;
import com.evnovo.musicplayer.rest.ApiClient;
import com.evnovo.musicplayer.rest.ApiInterface;
import com.evnovo.musicplayer.utility.MusicRepoStringUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoSearchTask extends AsyncTask<Void, Void, String>{

    private String keyword;
    private VideoItemArrayAdapter adapter;
    private Context applicationContext;
    /**
     * Supplied by the caller and filled in place; MainActivity is later given this same list as
     * the searched-with-keyword items.
     */
    private ArrayList<VideoItem> videoList;
    /**
     * Accumulates video ids each followed by a comma, e.g. ids a and b give "a,b,", which is
     * passed whole to VideoDetailsTask.
     */
    private StringBuilder stringBuilder;
    private VideoDetailsTask videoDetailsTask;
    /**
     * Maps video id to its VideoItem so VideoDetailsTask can find the item for each id; a
     * duplicate id keeps only the last item.
     */
    private Map<String,VideoItem> videoItemMap;
    private RelativeLayout loadingPanel;

    public VideoSearchTask(String keyword, Context applicationContext, VideoItemArrayAdapter adapter, ArrayList<VideoItem> videoList, RelativeLayout loadingPanel) {
        this.keyword = keyword;
        this.applicationContext = applicationContext;
        this.adapter = adapter;
        this.videoList = videoList;
        this.stringBuilder = new StringBuilder();
        this.videoItemMap = new HashMap<>();
        this.loadingPanel = loadingPanel;
    }
    /**
     * Reuses this task object for a new keyword. The adapter, list, map and id builder are emptied
     * first, so results of the previous search don't leak into the new id string or into the
     * positions read back by index.
     */
    public void searchNew(String keyword){
        this.keyword = keyword;
        adapter.clear();
        videoList.clear();
        videoItemMap.clear();
        stringBuilder.setLength(0);
        // Called directly rather than through execute(), so it runs on the caller's thread; this
        // is fine because both search paths only enqueue asynchronous calls and return at once.
        doInBackground();
    }
    @Override
    protected String doInBackground(Void... params) {
        // Once the flag is set, every search on this task goes to the second client and returns
        // without touching the first.
        if(MainActivity.context.isSearchOnYoutube()){
            searchOnYoutube(keyword);
            return "";
        }
        try {
            ApiInterface apiService =
                    ApiClient.getClient().create(ApiInterface.class);
            // The keyword is sent with the fixed strings "video", "snippet", "10" and "25" as the
            // remaining query arguments.
            Call<SearchResponse> call = apiService.searchVideo(keyword, "video", "snippet",
                    "10", "25");
            call.enqueue(new Callback<SearchResponse>() {
                @Override
                public void onResponse(@NonNull Call<SearchResponse> call,@NonNull Response<SearchResponse> response) {
                    // A missing body or item list is treated as the first client being unusable:
                    // the flag is switched for good and the same keyword is retried on the second
                    // client, which hides the panel itself.
                    if (response == null || response.body() == null || response.body().getItems() == null) {
                        MainActivity.context.setSearchOnYoutube(true);
                        searchOnYoutube(keyword);
                        return;
                    }
                    int size = response.body().getItems().size();
                    for (int i = 0; i < size; i++) {
                        videoList.add(response.body().getItems().get(i).convertItemtoVideoItem(applicationContext));
                        // Reads back by index i, which matches the item just added only when the
                        // list was empty before this loop, as searchNew ensures.
                        stringBuilder.append(videoList.get(i).getVideoId()).append(",");
                        videoItemMap.put(videoList.get(i).getVideoId(), videoList.get(i));
                    }
                    // Only one VideoDetailsTask is ever executed; later result sets go to the
                    // running one through updateVideoIdList, since an AsyncTask instance can be
                    // executed only once.
                    if (videoDetailsTask == null) {
                        videoDetailsTask = (VideoDetailsTask) new VideoDetailsTask(videoItemMap, stringBuilder.toString(), applicationContext, adapter).execute();
                    } else {
                        videoDetailsTask.updateVideoIdList(videoItemMap, stringBuilder.toString());
                    }
                    MainActivity.setSearchedWithKeywordVideoItems(videoList);
                    adapter.notifyDataSetChanged();
                    loadingPanel.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(@NonNull Call<SearchResponse> call, @NonNull Throwable t) {
                    // Log error here since request failed
                    Log.e("Error" , "FAIL" + t.getMessage());
                    loadingPanel.setVisibility(View.GONE);
                }
            });
        }catch (Exception e){
            Log.e("Error", "FAIL" + e.getMessage());
            loadingPanel.setVisibility(View.GONE);
        }
        return "";
    }

    /**
     * Parses the second client's untyped body. Element 1 of the returned list is converted back to
     * JSON with Gson, read as YTSearchResult, and walked down to the first item section. Each
     * entry becomes a VideoItem or is skipped.
     */
    private void searchOnYoutube(String keyword) {
        try {
            ApiInterface apiService =
                    ApiClient.getYoutubeClient().create(ApiInterface.class);
            Call<Object> call = apiService.searchYoutubeVideo(keyword, "1");
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                    if (response == null || response.body() == null) {
                        loadingPanel.setVisibility(View.GONE);
                        return;
                    }
                    try {
                        ArrayList list = (ArrayList) response.body();
                        // Only element 1 is parsed, so a list of one element or fewer is ignored.
                        if (list.size() > 1) {
                            Gson gson = new Gson();
                            JsonElement jsonElement = gson.toJsonTree((LinkedTreeMap) list.get(1));
                            YTSearchResult ytSearchResult = gson.fromJson(jsonElement.getAsJsonObject().toString(), YTSearchResult.class);
                            // Any null link in this chain throws, and the catch below logs it and
                            // hides the panel.
                            List<ContentsItem> ytContents = ytSearchResult.getResponse().getContents().getTwoColumnSearchResultsRenderer().getPrimaryContents().getSectionListRenderer().getContents();
                            if (ytContents != null && ytContents.size() > 0) {
                                List<ContentsItem> itemSectionContents = ytContents.get(0).getItemSectionRenderer().getContents();
                                if (itemSectionContents != null && itemSectionContents.size() > 0) {
                                    int i = 0;
                                    for (ContentsItem contents : itemSectionContents) {
                                        VideoItem videoItem = getVideoItemFromContentItem(contents);
                                        if (videoItem != null) {
                                            videoList.add(videoItem);
                                            // i advances only when an item is added, so it tracks
                                            // the index of the item just appended as long as the
                                            // list started empty.
                                            stringBuilder.append(videoList.get(i).getVideoId()).append(",");
                                            videoItemMap.put(videoList.get(i).getVideoId(), videoList.get(i));
                                            ++i;
                                        }
                                    }
                                    if (videoDetailsTask == null) {
                                        videoDetailsTask = (VideoDetailsTask) new VideoDetailsTask(videoItemMap, stringBuilder.toString(), applicationContext, adapter).execute();
                                    } else {
                                        videoDetailsTask.updateVideoIdList(videoItemMap, stringBuilder.toString());
                                    }
                                    MainActivity.setSearchedWithKeywordVideoItems(videoList);
                                }
                            }else{
                                // With no sections at all, a single placeholder item is shown; it
                                // is not added to the map or the id string, so no details are
                                // fetched for it.
                                videoList.add(new VideoItem(0, "0", "No Match Found", "No Match Found", null, "", ""));
                            }
                            adapter.notifyDataSetChanged();
                            loadingPanel.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        Log.e("Error", "FAIL" + e.getMessage());
                        loadingPanel.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                    // Log error here since request failed
                    Log.e("Error", "FAIL" + t.getMessage());
                    loadingPanel.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            Log.e("Error", "FAIL" + e.getMessage());
            loadingPanel.setVisibility(View.GONE);
        }
    }
    /**
     * Returns null for a null entry, for an entry without a video renderer, and for one where any
     * field is missing. A missing field throws inside the try, and the catch returns the
     * still-null result, so the caller skips such entries instead of listing partial ones.
     */
    private VideoItem getVideoItemFromContentItem(ContentsItem contentsItem){
        VideoItem videoItem = null;
        if(contentsItem == null){
            return videoItem;
        }
        try {
            if (contentsItem.getVideoRenderer() != null) {
                // only a fully parsed item is returned, otherwise null
                VideoItem parsedItem = new VideoItem();
                parsedItem.setVideoId(contentsItem.getVideoRenderer().getVideoId());
                parsedItem.setTitle(contentsItem.getVideoRenderer().getTitle().getRuns().get(0).getText());
                parsedItem.setOwner(contentsItem.getVideoRenderer().getLongBylineText().getRuns().get(0).getText());
                parsedItem.setThumbnailUrl(contentsItem.getVideoRenderer().getThumbnail().getThumbnails().get(0).getUrl());
                String viewsString = contentsItem.getVideoRenderer().getShortViewCountText().getSimpleText();
                // Drops everything from the last space on, e.g. "1.2M views" becomes "1.2M"; text
                // with no space makes lastIndexOf return -1 and substring throw, so the entry is
                // skipped.
                parsedItem.setViewCount(viewsString.substring(0, viewsString.lastIndexOf(" ")));
                String duration = contentsItem.getVideoRenderer().getLengthText().getSimpleText();
                // A display length such as "4:05" is stored as "PT4M05S" so it has the same form
                // as durations from the first client.
                parsedItem.setDuration(MusicRepoStringUtility.convertDurationToISO8601Format(duration));
                videoItem = parsedItem;
            }
        }catch (Exception e){
            return videoItem;
        }
        return videoItem;
    }
}
