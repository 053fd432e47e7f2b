/*
 * Binds MatrixBean entries from the inherited dataList into recycled list rows, each showing a
 * circular avatar, a nickname, a description and a subscribe button whose text and styling follow
 * isAttention(). getView reuses rows through a ViewHolder kept in the view tag. It attaches new
 * click listeners on every bind so that they report the position the row currently shows. Taps are
 * not handled here; they go to the AdapterClickListener installed with setAdapterClickListener,
 * which must be set before any row or button is tapped.
 */
package com.fenralia.appcloud.project.gxapp.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.beans.MatrixBean;
import com.fenralia.appcloud.project.gxapp.model.utils.ImageTools;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class SearchContentMatrixAdapter extends MyBaseAdapter<MatrixBean> {
    public SearchContentMatrixAdapter(Context context, List<MatrixBean> dataList) {
        super(context, dataList);
    }


    @Override
    public void setCount(int count) {
        super.setCount(count);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // The row is inflated without a parent, so its root gets no layout params from the
            // list. The holder is stored in the tag so later binds of this recycled view skip the
            // findViewById lookups.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_search_matrix_content, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageTools.displayCircleImage(dataList.get(position).getUserImage(), holder.image, R.mipmap.default_logo);

        holder.section_name_tv.setText(dataList.get(position).getUserNickName());
        holder.title.setText(dataList.get(position).getDescription());
        // Subscribed rows get the gray "subscribed" label and shape, and others get the blue
        // "+subscribe" label. Each bind sets text, color and background together, so nothing left
        // over from a recycled row's earlier item survives.
        if (dataList.get(position).isAttention()) {
            holder.tv_read.setText("已订阅");
            holder.tv_read.setTextColor(getContext().getResources().getColor(R.color.gray_light));
            holder.tv_read.setBackgroundResource(R.drawable.shape_gray_45);
        } else {
            holder.tv_read.setText("+订阅");
            holder.tv_read.setTextColor(getContext().getResources().getColor(R.color.blue_middle));
            holder.tv_read.setBackgroundResource(R.drawable.shape_blue_middle_45);

        }
        // A fresh listener replaces the previous one on each bind, so a recycled row reports the
        // position it shows now, not the one it was created for.
        holder.tv_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                adapterClickListener.Subscribe(position);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                adapterClickListener.onItemClick(position);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView image;
        TextView section_name_tv;
        TextView title;
        TextView tv_read;

        public ViewHolder(View itemView) {
            image = (ImageView) itemView.findViewById(R.id.section_iv);
            section_name_tv = (TextView) itemView.findViewById(R.id.section_name_tv);
            title = (TextView) itemView.findViewById(R.id.title);
            tv_read = (TextView) itemView.findViewById(R.id.tv_read);
        }
    }

    /**
     * Receives both subscribe-button taps and whole-row taps, with the row position; it stays null
     * until setAdapterClickListener is called.
     */
    private AdapterClickListener adapterClickListener;

    public interface AdapterClickListener {
        void Subscribe(int pos);

        void onItemClick(int pos);
    }

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }
}
