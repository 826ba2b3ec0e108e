package com.evnovo.musicplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnovo.musicplayer.R;
import com.evnovo.musicplayer.model.VideoItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * This class represents array adapter for listview of video items
 */

public class VideoItemArrayAdapter extends ArrayAdapter<VideoItem> {

    private Context context;
    private VideoItem videoItem;

    /**
     * Resource 0 is passed because getView inflates video_list_item itself. The caller's list
     * backs the adapter, so adding to it and calling notifyDataSetChanged updates the rows.
     */
    public VideoItemArrayAdapter(Context context, ArrayList<VideoItem> videoItems) {
        super(context, 0, videoItems);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.video_list_item, parent, false);
        }

        // Lookup view for data population
        TextView title = (TextView) convertView.findViewById(R.id.video_title);
        TextView owner = (TextView) convertView.findViewById(R.id.video_owner);
        TextView views = (TextView) convertView.findViewById(R.id.view_count);
        TextView duration = (TextView) convertView.findViewById(R.id.duration);
        ImageView thumbnail = (ImageView) convertView.findViewById(R.id.video_thumbnail);

        // Populate the data into the template view using the data object
        videoItem = getItem(position);

        // Without a thumbnail URL no load is started; a reused row's pending load and image are
        // cleared.
        if (videoItem.getThumbnailUrl() != null) {
            // Picasso library convert urls into images
            Picasso.with(context).load(videoItem.getThumbnailUrl()).into(thumbnail);
        } else {
            Picasso.with(context).cancelRequest(thumbnail);
            thumbnail.setImageDrawable(null);
        }

        // setting texts into view
        title.setText(videoItem.getTitle());
        owner.setText(videoItem.getOwner());
        views.setText(videoItem.getViewCount());
        duration.setText(videoItem.getDuration());

        //TODO if there are more line on owner, it may fail to create a good view model

        owner.setMaxLines(Integer.MAX_VALUE);
        if (title.getLineCount() > 1 && owner.getLineCount() > 1) {
            owner.setMaxLines(1);
        }


        // Return the completed view to render on screen
        return convertView;
    }

}
