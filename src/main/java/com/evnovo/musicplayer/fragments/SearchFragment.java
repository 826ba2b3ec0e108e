/*
 * Shows keyword search results, keeping its inflated view and search task across view recreations
 * until onPause clears them. On a first creation it builds the list and adapter, then either
 * starts a VideoSearchTask for the keyword read from MainActivity.context or, when MainActivity
 * already holds results, shows those. On a later creation with a task still held, it only shows
 * the loading panel and asks that task to search the new keyword. The task is handed the adapter,
 * the list and the loading panel.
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
import android.widget.RelativeLayout;

import com.evnovo.musicplayer.MainActivity;
import com.evnovo.musicplayer.R;
import com.evnovo.musicplayer.adapter.VideoItemArrayAdapter;
import com.evnovo.musicplayer.model.VideoItem;
import com.evnovo.musicplayer.task.VideoSearchTask;

import java.util.ArrayList;

public class SearchFragment extends Fragment {
    /**
     * Kept on the fragment instance, so a later onCreateView returns this same view while it has
     * not been cleared by onPause.
     */
    private View view;
    private ArrayList<VideoItem> videoList;
    private VideoSearchTask videoSearchTask;
    private RelativeLayout loadingPanel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Log.d("SearchFragment", " is created");
        String keyword = MainActivity.context.getSearchKeyword();
        Log.d("Argument(keyword)", String.valueOf(keyword));

        // A held task means the view was already built and not paused since, so the existing view
        // is reused instead of inflating again.
        if (videoSearchTask != null) {
            // set the data searched by another keyword
            if (keyword != null && !"".equals(keyword.trim())) {
                // A null or blank keyword in this branch does nothing, leaving the previous
                // results on screen.
                loadingPanel.setVisibility(View.VISIBLE);
                videoSearchTask.searchNew(keyword);
            }
        } else {
            view = inflater.inflate(R.layout.search_list, container, false);
            loadingPanel = (RelativeLayout) view.findViewById(R.id.loadingPanel);
            loadingPanel.setVisibility(View.VISIBLE);
            videoList = new ArrayList<VideoItem>();
            VideoItemArrayAdapter adapter = new VideoItemArrayAdapter(view.getContext(), videoList);
            ListView listView = (ListView) view.findViewById(R.id.search_new_list);
            // Raises the list above its sibling views in drawing order.
            listView.bringToFront();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item is read through the adapter at the tapped position rather than from
                    // videoList.
                    VideoItem videoItem = (VideoItem) parent.getItemAtPosition(position);
                    MainActivity.context.openVideoPopup(videoItem);
                }
            });
            listView.setAdapter(adapter);

            // A null or whitespace-only keyword creates no task, so no search is ever started for
            // it, and the loading panel is hidden.
            if (keyword != null && !"".equals(keyword.trim())) {
                // The task is created even when cached results exist, so a later keyword change
                // can call searchNew on it; it is executed only when there is no cache.
                videoSearchTask = new VideoSearchTask(keyword, view.getContext(), adapter, videoList, loadingPanel);
                if (MainActivity.getSearchedWithKeywordVideoItems() == null) { // check if search has been done before or not
                    videoSearchTask.execute();
                }
            } else {
                loadingPanel.setVisibility(View.GONE);
            }

            // Checked again so that cached results fill the list whether or not the keyword was
            // usable; the panel is hidden because no search is waiting.
            if (MainActivity.getSearchedWithKeywordVideoItems() != null) { // check again to which way it will be set
                videoList.addAll(MainActivity.getSearchedWithKeywordVideoItems());
                adapter.notifyDataSetChanged();
                loadingPanel.setVisibility(View.GONE);
            }

        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing these sends the next onCreateView into the full setup branch, which inflates a
        // fresh view and makes a new task; loadingPanel is reassigned there.
        view = null;
        videoList = null;
        videoSearchTask = null;
    }

}
