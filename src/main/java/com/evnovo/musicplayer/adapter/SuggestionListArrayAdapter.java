/*
 * Supplies rows for an autocomplete dropdown in which every entry of the suggestion list is always
 * shown, whatever the user has typed. getView inflates a row or reuses one and writes the string
 * into its text view. getFilter hands out a filter that reports the whole suggestedItems list and
 * only asks the adapter to redraw.
 */
package com.evnovo.musicplayer.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.evnovo.musicplayer.R;

import java.util.List;

/**
 * This class represents array adapter for suggestion/autocompleted list
 */
public class SuggestionListArrayAdapter extends ArrayAdapter<String> {

    /**
     * One filter is made per adapter and returned by every getFilter call, so the autocomplete
     * view always drives this same instance.
     */
    private Filter filter = new NoFilteringFilter();
    /**
     * Holds the same list reference the constructor received; the filter reads this field each
     * time it filters, so whatever list it points to then is what gets reported.
     */
    public List<String> suggestedItems;

    /**
     * resource and textViewResourceId go only to the superclass; getView below inflates its own
     * layout and looks up its own text view id.
     */
    public SuggestionListArrayAdapter(@NonNull Context context, @LayoutRes int resource, @IdRes int textViewResourceId, @NonNull List objects) {
        super(context, resource, textViewResourceId, objects);
        suggestedItems = objects;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        String item = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(SuggestionListArrayAdapter.this.getContext()).inflate(R.layout.query_suggestion_list_item, parent, false);
        }
        // Lookup view for data population
        TextView itemTextView = (TextView) convertView.findViewById(R.id.query_suggestion_textView_Item);
        // set item into view
        itemTextView.setText(item);
        return convertView;
    }

    /**
     * The constraint is never read, so typing never removes entries and the reported count is
     * always the full list size, zero for an empty list.
     */
    private class NoFilteringFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            filterResults.values = SuggestionListArrayAdapter.this.suggestedItems;
            filterResults.count = SuggestionListArrayAdapter.this.suggestedItems.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The values in results are not applied to the adapter; the dropdown only redraws from
            // the data the adapter already holds.
            SuggestionListArrayAdapter.this.notifyDataSetChanged();
        }
    }

}
