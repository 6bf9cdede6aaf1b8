/*
 * Binds Movies search results to cells holding a title and a year, inflating only when no recycled
 * view is given. It holds the caller's list, so SearchDetailFragment clears and fills that list
 * and then calls notifyDataSetChanged.
 */
package com.ralledor.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralledor.tv.R;
import com.ralledor.tv.model.Movies;

import java.util.ArrayList;

/**
 * A row per search result: title and year.
 */
public class SearchSuggestAdapter extends BaseAdapter {
    private final ArrayList<Movies> movies;
    private final Context context;

    public SearchSuggestAdapter(ArrayList<Movies> movies, Context context) {
        this.movies = movies;
        this.context = context;
    }

    @Override
    public int getCount() {
        return movies.size();
    }

    @Override
    public Object getItem(int position) {
        return movies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position as id; ids are not stable across searches.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_suggest, parent, false);
        }
        Movies movie = movies.get(position);
        ((TextView) convertView.findViewById(R.id.tvTitle)).setText(movie.getTitle());
        ((TextView) convertView.findViewById(R.id.tvYear)).setText(movie.getYearSplit());
        return convertView;
    }
}
