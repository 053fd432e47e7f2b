/*
 * Lists the available playback definitions with their bitrates and lets the user pick one. A tap
 * marks that item as the only checked one and posts the whole list on EventBus, so a subscriber
 * can react to the new choice. The checked item is drawn with a green background and the rest with
 * grey.
 */
package com.fenralia.appcloud.project.gxapp.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.beans.DefinitionBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * describe:清晰度适配器
 */

public class DefinitionAdapter extends SimpleBaseAdapter<DefinitionBean> {
    public DefinitionAdapter(List<DefinitionBean> list, Context context) {
        super(list, context);
    }

    /**
     * Rows are recycled through the tag-stored holder, and each bind sets the label, the bitrate
     * and the checked background from this position's bean.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DefinitionViewHolder definitionViewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_definition, null);
            definitionViewHolder = new DefinitionViewHolder(convertView);
            convertView.setTag(definitionViewHolder);
        } else {
            definitionViewHolder = (DefinitionViewHolder) convertView.getTag();
        }

        DefinitionBean definitionBean = mList.get(position);
        definitionViewHolder.tvDefinition.setText(definitionBean.getDefinition());
        // The count is shown with "kbps" appended, for example 800 becomes "800kbps".
        definitionViewHolder.tvCount.setText(definitionBean.getCount() + "kbps");
        definitionViewHolder.tvDefinition.setBackgroundResource(definitionBean.isCheck() ? R.drawable.bg_green : R.drawable.bg_grey);
        // The click handler captures the final position, so it always refers to the row that was
        // tapped.
        definitionViewHolder.tvDefinition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enforces single selection: only the tapped index is set to checked, and every
                // other item is cleared.
                for (int i = 0; i < mList.size(); i++) {
                    if (i == position) {
                        mList.get(i).setCheck(true);
                    } else {
                        mList.get(i).setCheck(false);
                    }
                }
                // The event's payload is the adapter's own list object, so the subscriber sees the
                // same beans the adapter holds.
                EventBus.getDefault().post(mList);
            }
        });


        return convertView;
    }

    /**
     * Static holder that keeps the definition and bitrate views of one row.
     */
    static class DefinitionViewHolder {
        TextView tvDefinition;
        TextView tvCount;

        public DefinitionViewHolder(View view) {
            tvDefinition = (TextView) view.findViewById(R.id.tv_definition);
            tvCount = (TextView) view.findViewById(R.id.tv_count);
        }

    }
}
