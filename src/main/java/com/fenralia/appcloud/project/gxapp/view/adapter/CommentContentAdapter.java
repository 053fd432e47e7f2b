/*
 * Adapts a list of reply CommentBeans to the platform's single-text row layout, reusing recycled
 * rows. Each row shows the nickname and the content joined by a full-width colon.
 */
package com.fenralia.appcloud.project.gxapp.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenralia.appcloud.project.gxapp.model.beans.CommentBean;

import java.util.List;

/** The replies under a comment, one "name: text" a row. */
public class CommentContentAdapter extends MyBaseAdapter<CommentBean> {
    public CommentContentAdapter(Context context, List<CommentBean> list) {
        // Storage and item lookup are left to MyBaseAdapter.
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled row is offered.
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        CommentBean reply = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(reply.getNickname() + "：" + reply.getContent());
        return convertView;
    }
}
