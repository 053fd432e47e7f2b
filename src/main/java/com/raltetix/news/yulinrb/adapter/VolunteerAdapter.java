/*
 * Shows volunteer activities in a ListView, each row a padded TextView with the item's title. The
 * adapter reads the caller's own list rather than a copy, so changes to that list appear after the
 * adapter is notified.
 */
package com.raltetix.news.yulinrb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetix.news.yulinrb.yanbian.NeedHelp;

import java.util.List;

/** Volunteer activities, one title a row. */
public class VolunteerAdapter extends BaseAdapter {
    private final Context context;
    private final List<NeedHelp.Needhelpbean> list;

    public VolunteerAdapter(Context context, List<NeedHelp.Needhelpbean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows can only be TextViews made below, so this cast holds.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(context);
            // Converts 12 dp to pixels: at density 2.0 the padding is 24 px.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
        }
        row.setText(list.get(position).getTitle());
        return row;
    }
}
