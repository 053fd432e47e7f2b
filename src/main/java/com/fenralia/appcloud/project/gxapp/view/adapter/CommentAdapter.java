/*
 * Binds top-level comments into rows showing the avatar, nickname, raw creation time and text.
 * Each row holds a nested, fully expanded list of that comment's replies. Tapping a row posts a
 * ReployEventBus event carrying that comment, so a subscriber elsewhere can start a reply to it.
 */
package com.fenralia.appcloud.project.gxapp.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.beans.CommentBean;
import com.fenralia.appcloud.project.gxapp.model.event.ReployEventBus;
import com.fenralia.appcloud.project.gxapp.model.utils.GlideCircleTransform;
import com.fenralia.appcloud.project.gxapp.view.defindview.AllListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * describe:评论回复
 */

public class CommentAdapter extends MyBaseAdapter<CommentBean> {
    private AdapterClickListener adapterClickListener;

    public CommentAdapter(Context context, List<CommentBean> list) {
        super(context, list);
    }

    /**
     * Reuses the row's ViewHolder when Android passes a recycled view, and inflates a new one
     * otherwise. All fields are rebound on every call, so nothing from a previous position
     * remains.
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_comment, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final CommentBean bean = dataList.get(position);
        // A circle-cropped avatar with the default logo shown while loading and on error.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.default_logo)
                .error(R.mipmap.default_logo).priority(Priority.HIGH).transform(new GlideCircleTransform());
        Glide.with(getContext()).load(bean.getAvatar()).apply(options).into(viewHolder.ivImage);
        viewHolder.tvCommentName.setText(bean.getNickname());
        // The creation time is shown as given, with no formatting.
        viewHolder.tvCommentTime.setText(bean.getCreated());
        viewHolder.tvCommentContent.setText(bean.getContent());
        // A new reply adapter is built on every bind because the nested list must show this
        // position's replies, not those of the recycled row.
        CommentContentAdapter commentContentAdapter=new CommentContentAdapter(getContext(),bean.getReplays());
        viewHolder.lvReplay.setAdapter(commentContentAdapter);
        // The listener is set again on each bind so that the final bean it captures is this
        // position's comment; a recycled row would otherwise post the old one.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new ReployEventBus(bean));
            }
        });
        return view;
    }

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    /**
     * Caches the row's child views, so that findViewById runs only when a row is inflated.
     */
    class ViewHolder {
        ImageView ivImage;
        TextView tvCommentName;
        TextView tvCommentTime;
        TextView tvCommentContent;
        AllListView lvReplay;
        public ViewHolder(View view) {
            ivImage = (ImageView) view.findViewById(R.id.iv_image);
            tvCommentName = (TextView) view.findViewById(R.id.tv_comment_name);
            tvCommentTime = (TextView) view.findViewById(R.id.tv_comment_time);
            tvCommentContent=(TextView)view.findViewById(R.id.tv_comment_content);
            lvReplay = (AllListView)view.findViewById(R.id.lv_replay);
        }

    }

    public interface AdapterClickListener {
        void delete(int position);
    }
}
