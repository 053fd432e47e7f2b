/*
 * Shows each real-name type's name in the platform's one-line row, reusing a recycled row when the
 * list offers one.
 */
package com.fenralia.appcloud.project.gxapp.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenralia.appcloud.project.gxapp.model.beans.RealNameTypeBean;

import java.util.List;

/** The real-name document types of the pop-up, one name a row. */
public class RealNameAdapter extends MyBaseAdapter<RealNameTypeBean> {
    public RealNameAdapter(Context context, List<RealNameTypeBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating from the parent's context gives the row the theme of the screen the list
            // sits in. Passing false leaves attaching the row to the list.
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getName());
        return convertView;
    }
}
