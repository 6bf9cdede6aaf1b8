/*
 * Binds Recent entries to grid cells, reusing recycled views and loading each thumbnail through
 * the Glide RequestManager passed in. The adapter holds the caller's list itself, so callers
 * change that list and then call notifyDataSetChanged. Select mode is read from the context when
 * it is a RecentActivity; any other context hides the check box.
 */
package com.ralledor.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.ralledor.tv.R;
import com.ralledor.tv.RecentActivity;
import com.ralledor.tv.model.Recent;

import java.util.ArrayList;

/**
 * Grid item per row: poster, title and year. The check box, bound to Recent.isSelected, shows
 * only while the history screen is in select mode.
 */
public class ListRecentAdapter extends BaseAdapter {
    /**
     * The caller's list, not a copy; WatchListFragment adds to, clears and sorts it in place.
     */
    private final ArrayList<Recent> recents;
    private final Context context;
    private final RequestManager requestManager;

    public ListRecentAdapter(ArrayList<Recent> recents, Context context, RequestManager requestManager, int sizePoster) {
        this.recents = recents;
        this.context = context;
        this.requestManager = requestManager;
    }

    @Override
    public int getCount() {
        return recents.size();
    }

    @Override
    public Object getItem(int position) {
        return recents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids shift whenever the list is sorted or cleared.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recent, parent, false);
        }
        final Recent recent = recents.get(position);
        ((TextView) convertView.findViewById(R.id.tvName)).setText(recent.getName());
        ((TextView) convertView.findViewById(R.id.tvYear)).setText(recent.getYear());
        requestManager.load(recent.getThumbnail()).into((ImageView) convertView.findViewById(R.id.imgPoster));

        CheckBox cbSelect = (CheckBox) convertView.findViewById(R.id.cbSelect);
        // Evaluated on every bind, so switching select mode needs notifyDataSetChanged to show or
        // hide the boxes.
        boolean selecting = context instanceof RecentActivity && ((RecentActivity) context).isActiveSelected();
        cbSelect.setVisibility(selecting ? View.VISIBLE : View.GONE);
        // A recycled view still carries the previous item's listener; removing it before
        // setChecked stops this item's state from being written into the old item.
        cbSelect.setOnCheckedChangeListener(null);
        cbSelect.setChecked(recent.isSelected());
        cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The final local captures this position's item, so the flag lands on the row the
                // box belongs to.
                recent.setSelected(isChecked);
            }
        });
        return convertView;
    }
}
