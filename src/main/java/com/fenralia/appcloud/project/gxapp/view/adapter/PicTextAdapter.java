/*
 * Binds live post entries to rows with a round avatar, author name, publish time and text content,
 * plus one media area. The media area takes one of four layouts: a video player, a nested image
 * grid, a single large image, or nothing. Each branch sets the visibility of all three media
 * views, so a recycled row never shows media from the item it held before. Rows are reused through
 * a ViewHolder kept in the row tag.
 */
package com.fenralia.appcloud.project.gxapp.view.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.beans.LiveResponse;
import com.fenralia.appcloud.project.gxapp.model.utils.GlideCircleTransform;
import com.fenralia.appcloud.project.gxapp.model.utils.SizeUtils;
import com.fenralia.appcloud.project.gxapp.view.activity.live.BigImagePagerActivity;
import com.fenralia.appcloud.project.gxapp.view.defindview.AllGridView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

public class PicTextAdapter extends MyBaseAdapter<LiveResponse.LiveBean> {

    private SizeUtils sizeUtils;

    public PicTextAdapter(Context context, List<LiveResponse.LiveBean> dataList) {
        super(context, dataList);
        // Built from getActivity, so this adapter needs the Activity-casting base constructor, as
        // used here.
        sizeUtils = new SizeUtils(getActivity());
    }

    public void setCount(int count) {
        super.setCount(count);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_pic_text, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final LiveResponse.LiveBean bean= dataList.get(position);
        // The avatar always uses the circle transform with the default logo as both placeholder
        // and error image.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.default_logo)
                .error(R.mipmap.default_logo)
                .priority(Priority.HIGH)
                .transform(new GlideCircleTransform());
        Glide.with(getContext()).load(bean.getAvatar()).apply(options).into(holder.ivHead);
        // A non-empty video path takes precedence over images; in that case the image list is used
        // only for the player thumbnail. For example, a post with a video and three images shows
        // only the player.
        if(!TextUtils.isEmpty(bean.getVideopath()))
        {

            SizeUtils.setLayoutSizeHeight(holder.rePlayer,400);
            holder.gridView.setVisibility(View.GONE);
            holder.reVideo.setVisibility(View.VISIBLE);
            holder.ivImage.setVisibility(View.GONE);
            // The thumbnail is loaded only when setUp returns true and at least one image exists,
            // using the first image with centre crop and full disk caching.
            boolean isSetUp= holder.rePlayer.setUp(bean.getVideopath(), 0, "");
            if(isSetUp) {
                if (bean.getImage() != null && bean.getImage().size() != 0) {
                    RequestOptions options1 = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.mipmap.default_icon)
                            .error(R.mipmap.default_icon)
                            .priority(Priority.HIGH)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(getContext()).load(bean.getImage().get(0)).apply(options1).into(holder.rePlayer.thumbImageView);
                }
            }
            // Called whether or not setUp succeeded.
            holder.rePlayer.backGone();
        }else if(bean.getImage()!=null&&bean.getImage().size()>1) {
            holder.gridView.setVisibility(View.VISIBLE);
            holder.reVideo.setVisibility(View.GONE);
            holder.ivImage.setVisibility(View.GONE);
            PicGridViewAdapter adapter = new PicGridViewAdapter(getContext(), bean.getImage());
            holder.gridView.setAdapter(adapter);
        }else if(bean.getImage()!=null&&bean.getImage().size()==1)
        {
            // With exactly one image, the image view is set to height 400. Tapping it opens the
            // pager with a one-element list at position 0.
            SizeUtils.setLayoutSizeHeight(holder.ivImage,400);
            holder.gridView.setVisibility(View.GONE);
            holder.reVideo.setVisibility(View.GONE);
            holder.ivImage.setVisibility(View.VISIBLE);
            RequestOptions options1 = new RequestOptions()
                    .placeholder(R.mipmap.default_icon)
                    .error(R.mipmap.default_icon)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(getContext()).load(bean.getImage().get(0)).apply(options1).into(holder.ivImage);
            // Other branches do not remove this listener, but they hide ivImage, so a stale
            // listener cannot be tapped.
            holder.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    Bundle bundle = new Bundle();
                    List<String> imgurls = new ArrayList<>();
                    imgurls.add(bean.getImage().get(0));
                    bundle.putStringArrayList("imgurls", (ArrayList<String>) imgurls);
                    bundle.putInt("position", 0);
                    openActivity(BigImagePagerActivity.class, bundle);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }else
        {
            // Reached when there is no video path and the image list is null or empty; all media
            // views are hidden.
            holder.gridView.setVisibility(View.GONE);
            holder.reVideo.setVisibility(View.GONE);
            holder.ivImage.setVisibility(View.GONE);
        }
        // The name, time and content are set from the bean as they are, with no formatting, on
        // every bind.
        holder.tvName.setText(bean.getRealname());
        holder.tvTime.setText(bean.getPublishdate());
        holder.tvContent.setText(bean.getContent());


        return convertView;
    }


    /**
     * Caches the row's views once at inflation time; rePlayer is the video player inside the
     * reVideo container.
     */
    class ViewHolder {
        ImageView ivHead,ivImage;
        TextView tvName,tvTime,tvContent;
        AllGridView gridView;
        RelativeLayout reVideo;
        JCVideoPlayerStandard rePlayer;

        public ViewHolder(View convertView) {
            ivHead = (ImageView) convertView.findViewById(R.id.iv_head);
            tvName = (TextView) convertView.findViewById(R.id.tv_name);
            tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            gridView = (AllGridView) convertView.findViewById(R.id.gridView);
            reVideo = (RelativeLayout) convertView.findViewById(R.id.re_video);
            ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
            rePlayer = (JCVideoPlayerStandard) convertView.findViewById(R.id.re_player);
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
