/*
 * Binds one account search result with its avatar, name and description, plus a follow button
 * whose selected state shows whether the account is followed. Tapping the button disables it and
 * asks SpiderKit to follow the account by spider id and name. On success the callback sets the
 * followed flag and selected state to true, on error to false, and in both cases it re-enables the
 * button. Tapping elsewhere opens the author detail screen for the account's user id.
 */
package com.lanmelor.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.ServiceCallbackListener;
import com.fenralia.app.newsmodule.utils.spider.SpiderKit;
import com.fenralia.app.newsmodule.view.FollowTextView;
import com.fenralia.app.user.model.UserInfo;
import com.lanmelor.details.MediaAuthorDetailActivity;
import com.lanmelor.model.attentionlist.PublicNumber;

public class SubscribeMoreSearchViewHolder extends BaseSubscribeViewHolder<PublicNumber> {
    private static final String TAG = SubscribeMoreSearchViewHolder.class.getSimpleName();
    ImageView iconImage;      //封面图
    TextView titleTv;         //标题
    TextView attentionNumTv ;         //描述
    FollowTextView addAttentionImage;
    /**
     * Item from the latest bind; the click handlers and follow callbacks read it when they run,
     * not when they were set up.
     */
    PublicNumber mPublicNumber;
    public SubscribeMoreSearchViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void onBindViewHolder(PublicNumber publicNumber) {
        mPublicNumber = publicNumber;
        iconImage = (ImageView) itemView.findViewById(R.id.image_my_subscribe_content_icon);
        titleTv = (TextView) itemView.findViewById(R.id.tv_my_subscribe_content_title);
        attentionNumTv = (TextView) itemView.findViewById(R.id.tv_my_subscribe_content_time);
        // An image value of "0" or an empty one falls back to the default user logo.
        if(!"0".equals(publicNumber.getUserImage()) && !TextUtils.isEmpty(publicNumber.getUserImage())){
            FunKt.load(iconImage, publicNumber.getUserImage());
        }else {
            iconImage.setImageResource(R.drawable.new_user_logo_login);
        }
        titleTv.setText(publicNumber.getUserName());
        attentionNumTv.setText(publicNumber.getDescription());

        addAttentionImage = (FollowTextView) itemView.findViewById(R.id.image_is_attention);
        addAttentionImage.setStyle(2);
        updateAttentionView(publicNumber.isFollowed());

        addAttentionImage.setOnClickListener(v -> {
            // The button stays unclickable until done or error runs, which stops repeated follow
            // requests.
            addAttentionImage.setClickable(false);
            SpiderKit.INSTANCE.attention(itemView.getContext(), mPublicNumber.getSpiderId()
                    , mPublicNumber.getUserName(), new ServiceCallbackListener() {
                        @Override
                        public void done(Object publicNumber) {
                            mPublicNumber.setfollowed(true);
                            updateAttentionView(true);
                            addAttentionImage.setClickable(true);
                        }

                        @Override
                        public void error() {
                            updateAttentionView(false);
                            mPublicNumber.setfollowed(false);
                            addAttentionImage.setClickable(true);
                        }
                    });

            UserInfo.getUserInfo(itemView.getContext()).isLogin();
        });
        itemView.setOnClickListener(v -> {
            Intent intent = new Intent(itemView.getContext(), MediaAuthorDetailActivity.class);
            intent.putExtra("author_id", mPublicNumber.getUserId());
            itemView.getContext().startActivity(intent);
        });
    }

    /**
     * Selected means followed; both the bind and the follow callbacks go through this method.
     */
    final void updateAttentionView(boolean isSelected){
        addAttentionImage.setSelected(isSelected);
    }


}
