/*
 * Inflates the comment row layout only when there is no view to reuse and keeps a
 * UserCommenttItemHolder in the view's tag. Each call then fills the holder from the item at that
 * position, using the items and context held by BaseAdaptor.
 */
package com.fenralia.app.appfactory.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.utils.UserCommenttItemHolder;
import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.newsmodule.model.UserCommentitem;

/** The user's own comments, one row each (comment, time, the article it is on). */
public class UserCommentitemAdapter extends BaseAdaptor<UserCommentitem> {

    public UserCommentitemAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserCommenttItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.aappfactory_usercomment_item, parent, false);
            holder = new UserCommenttItemHolder(convertView);
            // The tag is how a reused view finds its holder again in the else branch.
            convertView.setTag(holder);
        } else {
            holder = (UserCommenttItemHolder) convertView.getTag();
        }
        holder.setItemHolderData(getItem(position), mContext);
        return convertView;
    }
}
