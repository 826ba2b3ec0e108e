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
 * This class represents array adapter for related video items
 */

public class RelatedVideoArrayAdapter extends ArrayAdapter<VideoItem> {

    private Context context;
    private VideoItem videoItem;

    /**
     * Resource 0 is passed because getView inflates video_list_item itself. The given list backs
     * the adapter directly, so items added to it show after notifyDataSetChanged.
     */
    public RelatedVideoArrayAdapter(Context context, ArrayList<VideoItem> videoItems) {
        super(context, 0, videoItems);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        videoItem = getItem(position);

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

        // A null URL starts no load; a reused row's pending load and image are cleared.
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

        // Only when both the title and the owner wrap past one line is the owner cut to a single
        // line, keeping the row from growing further. A reused row starts without the limit.
        owner.setMaxLines(Integer.MAX_VALUE);
        if(title.getLineCount() >1 && owner.getLineCount()>1){
            owner.setMaxLines(1);
        }

        // Return the completed view to render on screen
        return convertView;
    }


}
