/*
 * Shows each feedback type's name in the platform's one-line row. It builds on SimpleBaseAdapter,
 * so a null list yields an empty dialog list rather than an error.
 */
package com.fenralia.appcloud.project.gxapp.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenralia.appcloud.project.gxapp.model.beans.FeedBackBean;

import java.util.List;

/** The feedback types of the type dialog, one name a row. */
public class TypeAdapter extends SimpleBaseAdapter<FeedBackBean> {
    public TypeAdapter(List<FeedBackBean> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a missing convertView is inflated; a recycled row just has its text replaced
            // below.
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getName());
        return convertView;
    }
}
