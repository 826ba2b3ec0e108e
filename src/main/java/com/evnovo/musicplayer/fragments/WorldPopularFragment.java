/*
 * Shows a list of popular videos parsed from a JSON chart string held by RemoteConfig, reusing
 * items cached on MainActivity when they exist. onCreateView builds the adapter over videoList,
 * then fills the list from the cache or calls getPopularVideos. getPopularVideos turns the chart
 * into VideoItems with Gson and the item converter, adds them to videoList and stores that list on
 * MainActivity. Tapping a row opens its VideoItem through MainActivity.openVideoPopup. The click
 * handler and the cache calls cast getActivity() to MainActivity, so the fragment has to be
 * attached to one.
 */
package com.evnovo.musicplayer.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.evnovo.musicplayer.MainActivity;
import com.evnovo.musicplayer.R;
import com.evnovo.musicplayer.adapter.VideoItemArrayAdapter;
import com.evnovo.musicplayer.model.VideoItem;
import com.evnovo.musicplayer.model.api.VideosResponse;
import com.evnovo.musicplayer.rest.ApiClient;
import com.evnovo.musicplayer.rest.ApiInterface;
import com.evnovo.musicplayer.utility.RemoteConfig;

import java.util.ArrayList;

/**
 * This fragment represents world popular video list
 */

public class WorldPopularFragment extends Fragment {

    private String API_KEY;
    private View view;
    /**
     * Backing list of the adapter; after getPopularVideos runs, MainActivity's cache refers to
     * this same object.
     */
    private ArrayList<VideoItem> videoList;
    private VideoItemArrayAdapter adapter;
    private ApiInterface apiService;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Log.d("WorldPopularFragment", " is created");
        view = inflater.inflate(R.layout.world_popular_list, container, false);
        apiService = ApiClient.getClient().create(ApiInterface.class);
        API_KEY = view.getContext().getString(R.string.api_key);
        videoList = new ArrayList<VideoItem>();
        // Because the adapter wraps videoList directly, rows follow the list after each
        // notifyDataSetChanged.
        adapter = new VideoItemArrayAdapter(view.getContext(), videoList);

        ListView listView = (ListView) view.findViewById(R.id.world_popular_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes videoList directly, matching the adapter, which shows that list
                // in order.
                VideoItem videoItem = videoList.get(position);
                ((MainActivity) getActivity()).openVideoPopup(videoItem);
            }
        });
        listView.setAdapter(adapter);
        // A cache from an earlier creation is copied item by item into the new list rather than
        // used as the backing list itself.
        if (MainActivity.getSearchedWorldPopularVideoItems() != null) {
            Log.d("Previous data found on", " World Popular Fragment");
            for (int i = 0; i < ((MainActivity) getActivity()).getSearchedWorldPopularVideoItems().size(); i++) {
                videoList.add(((MainActivity) getActivity()).getSearchedWorldPopularVideoItems().get(i));
            }
            adapter.notifyDataSetChanged();
        } else {
            Log.d("No Previous data", " World Popular Fragment");
            // With no cache, the chart is read and parsed synchronously before the view is
            // returned.
            getPopularVideos();
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("World Popular Fragment:", " On Start");
    }

    public void getPopularVideos() {
        String result = RemoteConfig.getInstance().getMostPopularChartUs();
        // An empty chart string leaves the list empty and sets no cache, so the chart is tried
        // again on the next onCreateView.
        if (!result.equalsIgnoreCase("")) {
            VideosResponse response = new Gson().fromJson(result, VideosResponse.class);
            // size stays 0 when Gson returns no response or the response has no items; the empty
            // list is then still cached, so later creations skip the chart.
            int size = 0;
            if( response != null && response.getItems() != null) {
                size = response.getItems().size();
            }
            if (size > 0) {
                for (int i = 0; i<size ; i++) {
                    // Conversion uses the context of the view from onCreateView, so this method
                    // relies on that view already being inflated.
                    VideoItem videoItem = response.getItems().get(i).convertItemtoVideoItem(this.view.getContext());
                    videoList.add(videoItem);
                }
            }
            ((MainActivity) getActivity()).setSearchedWorldPopularVideoItems(videoList);
            // One notify after all items are added refreshes the list a single time.
            adapter.notifyDataSetChanged();
        }
    }


}
