/*
 * Backs a list of followed accounts with a plain BaseAdapter over the list given to the
 * constructor. The adapter keeps that list itself, so later edits to it show after the owner
 * refreshes the adapter. getView binds each row from its PageRecords and leaves the follow
 * button's action to an OnAttentionListener set afterwards; until one is set, taps do nothing.
 */
package com.fenralia.app.newsmodule.adaptor.hamap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.guanzhu.PageRecords;

import java.util.List;

/** The followed self-media accounts: avatar, name, description, fans; the follow button asks the listener. */
public class HAMAPAdapter extends BaseAdapter {
    private final Context context;
    private final List<PageRecords> items;
    /**
     * Optional and replaceable at any time, because the click handler reads this field when the
     * tap happens rather than when the row is bound.
     */
    private OnAttentionListener onAttentionListener;

    public HAMAPAdapter(Context context, List<PageRecords> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnAttentionListener(OnAttentionListener onAttentionListener) {
        this.onAttentionListener = onAttentionListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PageRecords getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a view is inflated only when none is given, so every field below must
        // be rebound to clear the previous item's values.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ctype17_adapter_v2, parent, false);
        }
        final PageRecords item = getItem(position);
        ((TextView) convertView.findViewById(R.id.hamapititle)).setText(item.getUserNickName());
        ((TextView) convertView.findViewById(R.id.label)).setText(item.getDescription());
        ((TextView) convertView.findViewById(R.id.attentionNumb)).setText(String.valueOf(item.getFansNumber()));
        FunKt.load((ImageView) convertView.findViewById(R.id.itemIcon), item.getUserImage());
        View follow = convertView.findViewById(R.id.fccck);
        // The selected state must be reset on every bind, or a recycled row would keep the
        // previous account's follow look.
        follow.setSelected(item.isFollowed());
        // The lambda captures this row's item and replaces the recycled view's old listener, so a
        // tap reports the item now shown.
        follow.setOnClickListener(v -> {
            if (onAttentionListener != null) onAttentionListener.Attention(item);
        });
        return convertView;
    }
}
