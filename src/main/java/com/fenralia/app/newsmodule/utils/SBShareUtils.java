/*
 * Builds the lists of share targets for a share grid. A platform is included only when the server
 * config enables it and its client app is installed. initAllowedGridData fills
 * allowedShareGridData. initBaseShareGridData fills BaseShareGridData and always ends with
 * copy-link. The poster and save-to-phone items are appended after that. Both init methods call
 * initFields before adding items.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.OtherFunctionBean;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.share.model.ShareGridItem;
import com.fenralia.app.share.utils.ShareGridDataUtil;

public class SBShareUtils extends ShareGridDataUtil {

    /**
     * Static and non-final, and each string serves as both the item's label and its key.
     */
    public static String Save2Phone = "保存至手机";
    public static String SharePoster = "海报分享";

    public SBShareUtils() {

    }

    @Override
    public void initAllowedGridData(Context context) {

        if (BaseShareGridData.size() > 0) {
            BaseShareGridData.clear();
        }
        initFields(context);
        // A null OtherFunction makes every flag false. A platform also counts as off when its
        // server value is 0 or less.
        OtherFunctionBean other = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getOtherFunction();
        boolean qq = other != null && other.getShare().getQq() > 0;
        boolean weibo = other != null && other.getShare().getWeibo() > 0;
        boolean weichat = other != null && other.getShare().getWechat() > 0;

        //微信
        if (weichat && SocialShareControl.isWeiXinInstall(context)) {
            // WeChat Moments comes before WeChat Friend here; initBaseShareGridData uses the
            // reverse order.
            allowedShareGridData.add(new ShareGridItem(WeiXinCircle, R.drawable.grid_weixin_circle, WeiXinCircle));
            allowedShareGridData.add(new ShareGridItem(WeiXinFriend, R.drawable.grid_weixin_friend, WeiXinFriend));
        }
        //QQ
        if (qq && SocialShareControl.isQQInstall(context)) {
            allowedShareGridData.add(new ShareGridItem(QQ, R.drawable.share_qq2, QQ));
            allowedShareGridData.add(new ShareGridItem(QQZone, R.drawable.grid_qzone, QQZone));
        }
        //微博分享
        if (weibo && SocialShareControl.isSinaInstall(context)) {
            allowedShareGridData.add(new ShareGridItem(SinaWeiBo, R.drawable.grid_sina, SinaWeiBo));
        }
    }

    @Override
    public void initBaseShareGridData(Context ctx) {
        // Cleared first so that repeated calls rebuild the list instead of adding duplicates.
        if (BaseShareGridData.size() > 0) {
            BaseShareGridData.clear();
        }
        initFields(ctx);
        OtherFunctionBean other = AppFactoryGlobalConfig.getAppServerConfigInfo(ctx).getOtherFunction();
        boolean qq = other != null && other.getShare().getQq() > 0;
        boolean weibo = other != null && other.getShare().getWeibo() > 0;
        boolean weichat = other != null && other.getShare().getWechat() > 0;

        //微信
        if (weichat && SocialShareControl.isWeiXinInstall(ctx)) {
            BaseShareGridData.add(new ShareGridItem(WeiXinFriend, R.drawable.grid_weixin_friend, WeiXinFriend));
            BaseShareGridData.add(new ShareGridItem(WeiXinCircle, R.drawable.grid_weixin_circle, WeiXinCircle));
        }
        //微博分享
        if (weibo && SocialShareControl.isSinaInstall(ctx)) {
            BaseShareGridData.add(new ShareGridItem(SinaWeiBo, R.drawable.grid_sina, SinaWeiBo));
        }
        //QQ
        if (qq && SocialShareControl.isQQInstall(ctx)) {
            BaseShareGridData.add(new ShareGridItem(QQ, R.drawable.share_qq2, QQ));
            BaseShareGridData.add(new ShareGridItem(QQZone, R.drawable.grid_qzone, QQZone));
        }
        //复制链接
        BaseShareGridData.add(new ShareGridItem(CopyLink, R.drawable.grid_copy_link, CopyLink));
    }

    /**
     * 基础分享项之后追加海报分享
     *
     * @param context
     */
    public void initPostShareGrid(Context context) {
        // The rebuild clears the list first, so the poster item always lands last, after
        // copy-link.
        initBaseShareGridData(context);
        addPosterShareItem();
    }

    public void addPosterShareItem() {
        BaseShareGridData.add(new ShareGridItem(SharePoster, R.drawable.share_poster_image, SharePoster));
    }

    /**
     * Appends without clearing, so each call adds another save item.
     */
    public void addSavePosterImage() {
        BaseShareGridData.add(new ShareGridItem(Save2Phone, R.drawable.save_share_poster, Save2Phone));
    }
}
