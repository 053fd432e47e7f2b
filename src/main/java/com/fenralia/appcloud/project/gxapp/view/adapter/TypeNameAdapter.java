/*
 * Shows each feedback type's name in the platform's one-line row on top of MyBaseAdapter. The
 * constructor takes the context first and the list second, the reverse of TypeAdapter.
 */
package com.fenralia.appcloud.project.gxapp.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenralia.appcloud.project.gxapp.model.beans.FeedBackBean;

import java.util.List;

/** The feedback types of the type pop-up, one name a row. */
public class TypeNameAdapter extends MyBaseAdapter<FeedBackBean> {
    public TypeNameAdapter(Context context, List<FeedBackBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates with the parent's context and attachToRoot false, since the list adds the
            // row itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getName());
        return convertView;
    }
}
