/*
 * Gathers related videos for one video id into a list shared with an adapter, then has a
 * VideoDetailsTask fill in view counts and durations. Depending on MainActivity's search flag,
 * doInBackground either enqueues a related-video API search or fetches the watch page and digs the
 * end-screen results out of it. An API answer without items sets the flag and falls back to the
 * page route. Each result goes into the list, a comma-joined id string and an id-keyed map, and
 * these are then handed to the details task.
 */
package com.evnovo.musicplayer.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.evnovo.musicplayer.MainActivity;
import com.evnovo.musicplayer.R;
import com.evnovo.musicplayer.adapter.RelatedVideoArrayAdapter;
import com.evnovo.musicplayer.model.VideoItem;
import com.evnovo.musicplayer.model.api.SearchResponse;
import com.evnovo.musicplayer.model.api.relatedvideo.RelatedVideoResponse;
import com.evnovo.musicplayer.model.api.relatedvideo.ResultsItem;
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

public class RelatedVideoTask extends AsyncTask<Void, Void, String> {

    /**
     * The caller owns this list and rvItemAdapter shows it; this task appends to it and clears it
     * in updateVideoId.
     */
    private ArrayList<VideoItem> relatedVideosList;
    private Context applicationContext;
    private RelatedVideoArrayAdapter rvItemAdapter;
    private ApiInterface apiService;
    private String videoId;
    private String API_KEY ;

    /**
     * Holds the ids, each followed by a comma, for example "a,b," after two results; it is sent as
     * the id list of the details request.
     */
    private StringBuilder stringBuilder;
    /**
     * Created on the first non-empty batch and reused after that through updateVideoIdList.
     */
    private VideoDetailsTask videoDetailsTask;
    /**
     * Holds the same VideoItem objects as the list, so details written through it show up in the
     * adapter.
     */
    private Map<String,VideoItem> videoItemMap;

    public RelatedVideoTask(String videoId, Context applicationContext,
                            RelatedVideoArrayAdapter rvItemAdapter, ArrayList<VideoItem> relatedVideosList) {
        this.videoId = videoId;
        this.relatedVideosList = relatedVideosList;
        this.applicationContext = applicationContext;
        this.rvItemAdapter = rvItemAdapter;
        this.apiService = ApiClient.getClient().create(ApiInterface.class);
        this.stringBuilder = new StringBuilder();
        this.videoItemMap = new HashMap<>();
        API_KEY = applicationContext.getString(R.string.api_key);
    }

    /**
     * Clears all three accumulators first so the new id's results do not mix with the old ones.
     * doInBackground is then called directly on the caller's thread, where it only enqueues a
     * request.
     */
    public void updateVideoId(String videoId){
        this.videoId = videoId;
        stringBuilder.setLength(0);
        videoItemMap.clear();
        relatedVideosList.clear();
        doInBackground();
    }

    @Override
    protected String doInBackground(Void... params) {
        if(MainActivity.context.isSearchOnYoutube()){
            getYoutubeRelatedVideos(videoId);
        }
        else{
            // Copied into a final local so the callback can make its staleness check.
            final String requestedVideoId = videoId;
            // Asks for up to 25 video results with snippet data.
            apiService.getRelatedVideos(API_KEY,requestedVideoId, "video","snippet","25").enqueue(new Callback<SearchResponse>() {
                @Override
                public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                    // An answer for a video that updateVideoId has replaced since is dropped.
                    if(!requestedVideoId.equals(videoId)){
                        return;
                    }
                    if(response!=null&&response.body()!=null&&response.body().getItems()!=null){
                        int size = response.body().getItems().size();
                        for(int i = 0; i< size; i++){
                            // The list already holds the playing video first, so the item just
                            // added is kept in its own variable rather than read back by i.
                            VideoItem relatedItem = response.body().getItems().get(i).convertItemtoVideoItem(applicationContext);
                            relatedVideosList.add(relatedItem);
                            // A duplicate id is appended to the list twice, but the map keeps only
                            // its latest item.
                            stringBuilder.append(relatedItem.getVideoId()).append(",");
                            videoItemMap.put(relatedItem.getVideoId(),relatedItem);
                        }
                        // The first batch starts the details task with execute; later batches feed
                        // the existing task.
                        if(videoDetailsTask==null){
                            videoDetailsTask = (VideoDetailsTask) new VideoDetailsTask(videoItemMap, stringBuilder.toString(),
                                    applicationContext, rvItemAdapter).execute();
                        }
                        else{
                            videoDetailsTask.updateVideoIdList(videoItemMap, stringBuilder.toString());
                        }
                        // Redraws with the new items at once; counts and durations follow when the
                        // details call returns.
                        rvItemAdapter.notifyDataSetChanged();
                    }
                    else{
                        // The flag stays set, so later lookups go straight to the page route.
                        MainActivity.context.setSearchOnYoutube(true);
                        getYoutubeRelatedVideos(videoId);
                    }
                }

                @Override
                public void onFailure(Call<SearchResponse> call, Throwable t) {
                    Log.e( "Error","FAIL");
                }
            });
        }
        return "";
    }

    /**
     * The parameter shadows the field of the same name, which is why the callback uses
     * RelatedVideoTask.this.videoId.
     */
    private void getYoutubeRelatedVideos(String videoId) {
        try{
            ApiInterface apiClient = ApiClient.getYoutubeClient().create(ApiInterface.class);
            apiClient.getRelatedYoutubeVideos(videoId,"1").enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    // As above, an answer for a replaced video is dropped.
                    if(response!=null&&response.body()!=null&&videoId.equals(RelatedVideoTask.this.videoId)){
                        try{
                            ArrayList responseBodyList = (ArrayList) response.body();
                            // The check also passes for two or three entries; then get(3) throws
                            // and the catch below logs it.
                            if(responseBodyList.size()>1){
                                Gson gson = new Gson();
                                // The untyped body holds Gson LinkedTreeMaps, so entry 3 is turned
                                // back into JSON to let Gson bind it to the typed
                                // RelatedVideoResponse.
                                JsonObject jsonObject = gson.toJsonTree((LinkedTreeMap) responseBodyList.get(3)).getAsJsonObject();
                                String jsonString = jsonObject.toString();
                                RelatedVideoResponse relatedVideoResponse = gson.fromJson(jsonString, RelatedVideoResponse.class);
                                // A null anywhere along this chain throws NullPointerException,
                                // which the catch below logs.
                                List<ResultsItem> resultList = relatedVideoResponse.getResponse().getPlayerOverlays().getPlayerOverlayRenderer()
                                        .getEndScreen().getWatchNextEndScreenRenderer().getResults();
                                VideoItem videoItem;
                                if(resultList!=null&&resultList.size()>0){
                                    for(ResultsItem resultsItem:resultList){
                                        videoItem = getVideoItemFromContentItem(resultsItem);
                                        // Results with no end-screen video, or with fields that
                                        // cannot be read, come back null and are skipped.
                                        if(videoItem!=null){
                                            relatedVideosList.add(videoItem);
                                            stringBuilder.append(videoItem.getVideoId()).append(",");
                                            videoItemMap.put(videoItem.getVideoId(),videoItem);
                                        }
                                    }
                                    if(videoDetailsTask==null){
                                        videoDetailsTask = (VideoDetailsTask) new VideoDetailsTask(videoItemMap, stringBuilder.toString(),
                                                applicationContext, rvItemAdapter).execute();
                                    }
                                    else{
                                        videoDetailsTask.updateVideoIdList(videoItemMap, stringBuilder.toString());
                                    }
                                    rvItemAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e){
                            Log.e("Error","FAIL"+e.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    Log.e("Error","FAIL"+t.getMessage());
                }
            });
        }
        catch(Exception e){
            Log.e("Error","FAIL"+e.getMessage());
        }
    }

    /**
     * Returns null when the item or its end-screen renderer is missing, or when reading any field
     * throws, because the empty catch turns those failures into null.
     */
    private VideoItem getVideoItemFromContentItem(ResultsItem resultsItem) {
        VideoItem videoItem = null;
        if(resultsItem!=null){
            try{
                if(resultsItem.getEndScreenVideoRenderer()!=null){
                    // only returned once every field has been read
                    VideoItem endScreenItem = new VideoItem();
                    endScreenItem.setVideoId(resultsItem.getEndScreenVideoRenderer().getVideoId());
                    endScreenItem.setTitle(resultsItem.getEndScreenVideoRenderer().getTitle().getSimpleText());
                    endScreenItem.setOwner(resultsItem.getEndScreenVideoRenderer().getShortBylineText().getRuns().get(0).getText());
                    endScreenItem.setThumbnailUrl(resultsItem.getEndScreenVideoRenderer().getThumbnail().getThumbnails().get(0).getUrl());
                    String views = resultsItem.getEndScreenVideoRenderer().getShortViewCountText().getSimpleText();
                    // Keeps the text before the last space, so "1.2M views" becomes "1.2M". With
                    // no space, lastIndexOf gives -1, substring throws and the item is dropped.
                    endScreenItem.setViewCount(views.substring(0,views.lastIndexOf(" ")));
                    // Page durations pass through MusicRepoStringUtility, while the API route
                    // later stores contentDetails durations unchanged.
                    endScreenItem.setDuration(MusicRepoStringUtility.convertDurationToISO8601Format(resultsItem.getEndScreenVideoRenderer().getLengthText().getSimpleText()));
                    videoItem = endScreenItem;
                }
            }
            catch(Exception e){

            }
        }

        return videoItem;
    }

    /**
     * doInBackground returns "" as soon as the request is enqueued, and the list is filled in the
     * callbacks.
     */
    @Override
    protected void onPostExecute(String response) {
    }
}
