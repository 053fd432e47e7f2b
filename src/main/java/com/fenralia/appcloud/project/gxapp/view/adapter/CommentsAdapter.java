/*
 * Binds article comments into simple rows: a circle-cropped avatar, nickname, a formatted creation
 * time and the comment text. Unlike CommentAdapter, it shows no nested replies and sets no click
 * handling. Rows are recycled through a ViewHolder kept in the view's tag.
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
import com.fenralia.appcloud.project.gxapp.model.utils.GlideCircleTransform;
import com.fenralia.appcloud.project.gxapp.model.utils.SizeUtils;
import com.fenralia.appcloud.project.gxapp.model.utils.TimeUtils;

import java.util.List;

/**
 * describe:文章评论
 */

public class CommentsAdapter extends SimpleBaseAdapter<CommentBean> {
    private AdapterClickListener adapterClickListener;

    public CommentsAdapter(List<CommentBean> list, Context context) {
        super(list, context);
    }

    /**
     * Builds the adapter with only a context, so items are supplied through the base class.
     */
    public CommentsAdapter(Context context) {
        super(context);
    }

    /**
     * Reads the comment at position from mList and rebinds every field, so recycled rows show no
     * stale data.
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_comments, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        CommentBean bean = mList.get(position);
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.default_logo)
                .error(R.mipmap.default_logo).priority(Priority.HIGH).transform(new GlideCircleTransform());
        Glide.with(context).load(bean.getAvatar()).apply(options).into(viewHolder.ivImage);
        viewHolder.tvCommentName.setText(bean.getNickname());
        // The raw creation value goes through TimeUtils.friendlyTimeFormat before display.
        viewHolder.tvCommentTime.setText(TimeUtils.friendlyTimeFormat(bean.getCreated()));
        viewHolder.tvCommentContent.setText(bean.getContent());
        // The avatar is resized on every bind, so recycled and new rows keep the same size.
        SizeUtils.setLayoutSize(viewHolder.ivImage, 60, 60);
        return view;
    }

    public void setAdapterClickListener(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }

    /**
     * Caches the four child views looked up when the row is inflated.
     */
    class ViewHolder {
        ImageView ivImage;
        TextView tvCommentName;
        TextView tvCommentTime;
        TextView tvCommentContent;

        public ViewHolder(View view) {
            ivImage = (ImageView) view.findViewById(R.id.iv_image);
            tvCommentName = (TextView) view.findViewById(R.id.tv_comment_name);
            tvCommentTime = (TextView) view.findViewById(R.id.tv_comment_time);
            tvCommentContent=(TextView)view.findViewById(R.id.tv_comment_content);
        }

    }

    public interface AdapterClickListener {
        void delete(int position);
    }
}
