/*
 * Binds an article as a video card in an extra-style list item, running the base binding first and
 * then adjusting it. It shows the play icon, overlay and duration, hides the comment count, bottom
 * bar and virtual label, and fills the author from the spider user or the refer name. Taps on the
 * guide image go to the play listener, unless server config requires login and the user is not
 * logged in, in which case the login screen opens instead.
 */
package com.fenralia.app.newsmodule.adaptor.video.vod;

import android.text.TextUtils;
import android.view.View;

import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.adaptor.basenews.ExtraBaseStyleViewHolderTag;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;

public class VideoNewsExtraStyleHolderTag extends ExtraBaseStyleViewHolderTag {
    /**
     * Stays null when the single-argument constructor is used; guide-image taps then do nothing.
     */
    PlayClickListener playClickListener;

    public VideoNewsExtraStyleHolderTag(View itemView) {
        super(itemView);
    }

    public VideoNewsExtraStyleHolderTag(View itemView, PlayClickListener playListener) {
        super(itemView);
        playClickListener = playListener;
    }

    @Override
    public void setExtraStyleNewsItemData(ArticleItem newsItem, boolean showComment) {
        super.setExtraStyleNewsItemData(newsItem, showComment);
        //---视频蒙层，播放按钮，时长 显示
        videoPlayIcon.setVisibility(View.VISIBLE);
        viewBg.setVisibility(View.VISIBLE);
        videoDurationTxt.setVisibility(View.VISIBLE);

        newsCommentLabel.setVisibility(View.GONE);//隐藏评论数量

        // Hidden by default and shown again only when the item has a spider user, so a recycled
        // view drops the previous author icon.
        authorIcon.setVisibility(View.GONE);
        publish_time.setVisibility(TextUtils.isEmpty(newsItem.getPublishdate_format()) ? View.GONE : View.VISIBLE);
        publish_time.setText(newsItem.getPublishdate_format());

        if (newsItem.getSpider_user() != null) {
            authorIcon.setVisibility(View.VISIBLE);
            FunKt.loadRound(authorIcon, newsItem.getSpider_user().getUserImage(), AppFactoryGlobalConfig.defaultImageLoadDrawable, null);
            authorName.setText(newsItem.getSpider_user().getUserNickName());
        } else {
            // Without a spider user, the name is hidden when the refer name is empty and shown
            // otherwise.
            authorName.setVisibility(TextUtils.isEmpty(newsItem.getReferName()) ? View.GONE : View.VISIBLE);
            authorName.setText(newsItem.getReferName());
        }

        // A new listener is set on each bind so that the tap uses the current newsItem, not one
        // from a recycled row.
        guideImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playClickListener != null) {

                    // When login_play is 1, a logged-out user is sent to login and the play
                    // callback is skipped.
                    if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.login_play == 1) {
                        if (!UserInfo.isLogin(itemView.getContext())) {
                            LoginUtils.invokeLogin(itemView.getContext());
                            return;
                        }
                    }
                    playClickListener.onPlayIcoClick(view, imgLayout, newsItem);

                }
            }
        });
        bottomVideoContentLayout.setVisibility(View.GONE);
        virtualLabel.setVisibility(View.GONE);
    }

    /**
     * imageStyleType is ignored; this overload binds exactly like the two-argument version.
     */
    public void setExtraStyleNewsItemData(ArticleItem newsItem, boolean showComment, int imageStyleType) {
        setExtraStyleNewsItemData(newsItem, showComment);
    }

}
