package com.lanmelor.details.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.R;

/** A text-left, image-right row of an author's content list. */
public class MViewHolder extends RecyclerView.ViewHolder {
    public TextView mTitle;
    public TextView mPublishTime;
    public ImageView mLogo;
    /** The picture-count badge of picture-set rows, with its count text. */
    public View photoFlag;
    public TextView photoNumb;

    public MViewHolder(View itemView) {
        super(itemView);
        mTitle = itemView.findViewById(R.id.title);
        mPublishTime = itemView.findViewById(R.id.publish_time);
        mLogo = itemView.findViewById(R.id.logo);
        photoFlag = itemView.findViewById(R.id.photoFlag);
        photoNumb = itemView.findViewById(R.id.photoNumb);
    }
}
