/*
 * Shows a list of popular videos parsed from a JSON chart string held by RemoteConfig, reusing
 * items cached on MainActivity when they exist. onCreateView builds the adapter over videoList,
 * then either copies the cached items in or calls getPopularVideos. getPopularVideos parses the
 * chart with Gson, converts each entry into a VideoItem and stores the filled list on
 * MainActivity. Tapping a row passes its VideoItem to MainActivity.openVideoPopup. The fragment
 * has to be attached to a MainActivity, since the click handler and the cache calls cast
 * getActivity() to it.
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
 * This fragment represents local popular video list
 */

public class LocalPopularFragment extends Fragment {

    private String API_KEY;
    private View view;
    /**
     * The adapter's backing list; getPopularVideos hands this same object to MainActivity, so the
     * cache and the list view then share one list.
     */
    private ArrayList<VideoItem> videoList;
    private VideoItemArrayAdapter adapter;
    private ApiInterface apiService;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Log.d("LocalPopularFragment", " is created");
        view = inflater.inflate(R.layout.local_popular_list, container, false);
        apiService = ApiClient.getClient().create(ApiInterface.class);
        API_KEY = view.getContext().getString(R.string.api_key);
        videoList = new ArrayList<VideoItem>();
        // The adapter wraps videoList itself, so adding to videoList and then calling
        // notifyDataSetChanged is enough to update the rows.
        adapter = new VideoItemArrayAdapter(view.getContext(), videoList);
        ListView listView = (ListView) view.findViewById(R.id.local_popular_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexing videoList directly by position works because the adapter shows that
                // same list in the same order.
                VideoItem videoItem = videoList.get(position);
                ((MainActivity) getActivity()).openVideoPopup(videoItem);
            }
        });
        listView.setAdapter(adapter);


        // Cached items are copied into this fragment's new list rather than the cached list object
        // being reused as the backing list.
        if (MainActivity.getSearchedLocalPopularVideoItems() != null) {
            Log.d("Previous data found on", " Local Popular Fragment");
            for (int i = 0; i < ((MainActivity) getActivity()).getSearchedLocalPopularVideoItems().size(); i++) {
                videoList.add(((MainActivity) getActivity()).getSearchedLocalPopularVideoItems().get(i));
            }
            adapter.notifyDataSetChanged();
        } else {
            Log.d("No Previous data", " Local Popular Fragment");
            // Without a cache, the chart is parsed right here on the calling thread before the
            // view is returned.
            getPopularVideos();
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("Local Popular Fragment:", " On Start");
    }

    public void getPopularVideos() {
        String result = RemoteConfig.getInstance().getMostPopularChartTr();

        // An empty chart string skips everything: the list stays empty and no cache is set, so the
        // next onCreateView tries the chart again.
        if (!result.equalsIgnoreCase("")) {
            VideosResponse response = new Gson().fromJson(result, VideosResponse.class);
            // When parsing yields no response or no items, size stays 0 and no rows are added, yet
            // the empty list is still cached below, so later creations take the cached path and
            // skip the chart.
            int size = 0;
            if( response != null && response.getItems() != null) {
                size = response.getItems().size();
            }
            if (size > 0) {
                for (int i = 0; i <size  ; i++) {
                    // Each entry is converted with the context of the view inflated in
                    // onCreateView, so this must run after that view exists.
                    VideoItem videoItem = response.getItems().get(i).convertItemtoVideoItem(this.view.getContext());
                    videoList.add(videoItem);
                }
            }
            ((MainActivity) getActivity()).setSearchedLocalPopularVideoItems(videoList);
            // Notifying once after all adds redraws the list a single time.
            adapter.notifyDataSetChanged();
        }
    }


}
