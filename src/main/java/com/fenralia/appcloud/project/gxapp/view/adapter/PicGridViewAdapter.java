/*
 * Displays a list of image URLs as grid cells, each loaded through FunKt.load and sized by
 * SizeUtils.setLayoutSize34. Tapping a cell opens BigImagePagerActivity with the whole URL list
 * and the tapped index, so the pager starts on that image. PicTextAdapter creates it for posts
 * that have more than one image.
 */
package com.fenralia.appcloud.project.gxapp.view.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.utils.SizeUtils;
import com.fenralia.appcloud.project.gxapp.view.activity.live.BigImagePagerActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class PicGridViewAdapter extends MyBaseAdapter<String> {

    private SizeUtils sizeUtils;

    public PicGridViewAdapter(Context context, List<String> dataList) {
        super(context, dataList);
        // getActivity is set only by the two-argument base constructor, which already needs an
        // Activity context, so sizeUtils is built from that Activity.
        sizeUtils = new SizeUtils(getActivity());
    }

    public void setCount(int count) {
        super.setCount(count);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_pic_gridview, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The image is loaded and then sized again on every bind, because a recycled cell may have
        // held another URL.
        FunKt.load(holder.iv_image,dataList.get(position));
        sizeUtils.setLayoutSize34(holder.iv_image);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The URLs are copied into a new ArrayList because putStringArrayList takes an
                // ArrayList; the cast holds because imgurls was built as one. For a tap on the
                // third of five images, the pager gets all five URLs and position 2.
                Bundle bundle = new Bundle();
                List<String> imgurls = new ArrayList<>();
                imgurls.addAll(dataList);
                bundle.putStringArrayList("imgurls", (ArrayList<String>) imgurls);
                bundle.putInt("position", position);
                openActivity(BigImagePagerActivity.class, bundle);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView iv_image;

        public ViewHolder(View convertView) {
            iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
        }
    }

    private AdapterClickListener adapterClickListener;

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    public interface AdapterClickListener {
        void delete(int position);
    }
}
