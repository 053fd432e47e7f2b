/*
 * Fills the item_more row for each matrix article: the title, a friendly publish time from
 * TimeUtils, a read count formatted by MyUtils, and the logo loaded by Glide. A tap on the row
 * starts H5Activity with the title and URL as extras. No view holder is kept, so the row's views
 * are looked up again on every bind.
 */
package com.fenralia.appcloud.project.gxapp.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.beans.MatrixListBean;
import com.fenralia.appcloud.project.gxapp.model.utils.MyUtils;
import com.fenralia.appcloud.project.gxapp.model.utils.TimeUtils;
import com.fenralia.appcloud.project.gxapp.view.activity.H5Activity;

import java.util.List;

/** A matrix account's articles (title, picture, time, reads); a tap opens the article page. */
public class MatrixInfoAdapter extends MyBaseAdapter<MatrixListBean> {
    public MatrixInfoAdapter(Context context, List<MatrixListBean> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_more, parent, false);
        }
        final MatrixListBean bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_more_conten)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_name_time)).setText(TimeUtils.friendlyTimeFormat(bean.getPublishdate()));
        ((TextView) convertView.findViewById(R.id.tv_more_count)).setText(MyUtils.getCount(bean.getHitCount()));
        // default_icon shows while the logo loads and stays when the load fails. This way an empty
        // or broken logo still leaves a picture in place.
        Glide.with(getContext()).load(bean.getLogo())
                .apply(new RequestOptions().placeholder(R.mipmap.default_icon).error(R.mipmap.default_icon))
                .into((ImageView) convertView.findViewById(R.id.image));
        // Set again on each bind so a recycled row opens the article now at its position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), H5Activity.class)
                        .putExtra("title", bean.getTitle()).putExtra("data", bean.getUrl()));
            }
        });
        return convertView;
    }
}
