/*
 * Fills view counts and durations into VideoItems that are already on screen. The request carries
 * the comma-joined ids, and each returned item is looked up in the id map so its shortened view
 * count and duration are written onto that same object. The adapter is notified afterwards.
 * updateVideoIdList swaps in a new map and id string and requests again without starting a new
 * AsyncTask.
 */
package com.evnovo.musicplayer.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.evnovo.musicplayer.R;
import com.evnovo.musicplayer.model.VideoItem;
import com.evnovo.musicplayer.model.api.Item;
import com.evnovo.musicplayer.model.api.VideosResponse;
import com.evnovo.musicplayer.rest.ApiClient;
import com.evnovo.musicplayer.rest.ApiInterface;
import com.evnovo.musicplayer.utility.MusicRepoStringUtility;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoDetailsTask extends AsyncTask<Void, Void, String> {

    private Map<String,VideoItem> videoItemMap;
    private ArrayAdapter<VideoItem> adapter;
    private Context applicationContext;
    /**
     * Comma-separated ids as RelatedVideoTask builds them, trailing comma included.
     */
    private String videoIdList;
    private ApiInterface apiService;
    private String API_KEY ;

    public VideoDetailsTask(Map<String, VideoItem> videoItemMap, String videoIdList,
                            Context applicationContext, ArrayAdapter<VideoItem> adapter) {
        this.videoItemMap = videoItemMap;
        this.videoIdList = videoIdList;
        this.applicationContext = applicationContext;
        this.adapter = adapter;
        this.apiService = ApiClient.getClient().create(ApiInterface.class);

        API_KEY = applicationContext.getString(R.string.api_key);
    }

    public void updateVideoIdList(Map<String, VideoItem> videoItemMap, String videoIdList){
        this.videoIdList = videoIdList;
        this.videoItemMap = videoItemMap;
        // This runs doInBackground on the caller's thread, where it only enqueues a request, and
        // onPostExecute does not run for these calls.
        doInBackground();
    }

    @Override
    protected String doInBackground(Void... params) {
        apiService.getVideoDetails(API_KEY, videoIdList, "snippet,contentDetails,statistics").enqueue(new Callback<VideosResponse>() {
            @Override
            public void onResponse(Call<VideosResponse> call, Response<VideosResponse> response) {
                if(response!=null&&response.body()!=null&&response.body().getItems()!=null){
                    VideoItem videoItem;
                    for(Item item: response.body().getItems()){
                        // Returned ids that are not in the map are skipped.
                        videoItem = videoItemMap.get(item.getId());
                        if(videoItem!=null){
                            videoItem.setViewCount(MusicRepoStringUtility.convertViewCountToShortenedVersion(item.getStatistics().getViewCount(),applicationContext));
                            videoItem.setDuration(item.getContentDetails().getDuration());
                        }

                    }
                }
                // The adapter is notified even when the body or its items are missing.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<VideosResponse> call, Throwable t) {
                Log.e( "Error","FAIL");
            }
        });
        return "";
    }

    @Override
    protected void onPostExecute(String response) {
        // Receives the "" returned once the first request is enqueued, so it logs an empty string
        // rather than any details.
        Log.d( "VideoDetailsTask iJson:",response);

    }
}
