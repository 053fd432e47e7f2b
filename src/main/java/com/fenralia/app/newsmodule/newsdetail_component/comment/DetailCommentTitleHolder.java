/*
 * Title header of the comment block; a click opens XCommentActivity and passes along the type and
 * article the holder was given.
 */
package com.fenralia.app.newsmodule.newsdetail_component.comment;

import android.content.Intent;
import android.view.View;

import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity;
import com.fenralia.app.newsmodule.adaptor.component.BaseComponentTitleHolder;

public class DetailCommentTitleHolder extends BaseComponentTitleHolder {

    public DetailCommentTitleHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onClick(View v) {
        // CommentComponent.initLayout sets articleItem and type on this holder.
        Intent intent = new Intent();
        intent.setClass(mContext, XCommentActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("data", articleItem);
        mContext.startActivity(intent);
    }
}
