/*
 * Handles a tap on a share-grid entry for an article: it copies a cleaned link, shows a report
 * toast, or maps the entry label to a Umeng platform and starts a social share. The public
 * ShareGridClickHandle overloads resolve the label from a grid position or take it directly, run
 * shareHandle, and then record a share click. share builds a SocialShareInfo whose title, summary,
 * image and URL depend on the article type and platform, loads a thumbnail through Glide on two of
 * its three paths, and hands the result to SocialShareControl. shareHandle reads the static
 * shareStarted flag right after share returns to decide whether to register a ShareListenerImpl,
 * which reports success and unregisters itself on any result.
 */
package com.fenralia.app.newsmodule.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torvarex.collect.AcquisitionManager;
import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.assembly.app.AppDoSomething;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.WebUrlContractParam;
import com.fenralia.app.model.utils.WebViewUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.datacollect.IButtonClickDataCollect;
import com.fenralia.app.reslib.analysis.AnalysisModel;
import com.fenralia.app.reslib.analysis.AnalysisUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.share.SocialShareInfo;
import com.fenralia.app.share.utils.ShareGridDataUtil;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.util.BeaconReportManager;
import com.fenralia.app.util.TRecKit;
import com.track.TYReportManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**分享按钮共用事件口*/
public class ShareGridClickUtil {

    /**
     * Position must be a valid index into s.BaseShareGridData, and the label at that index picks
     * the action. The collector is passed through, so a completed share also calls collectForward.
     * The share-click report runs after shareHandle whatever branch it took, including copy link
     * and report, and it reads articleItem directly, so articleItem must be non-null here.
     */
    public static void ShareGridClickHandle(ShareGridDataUtil s, int position, ArticleItem articleItem, CatalogItem catalogItem, Activity context, IButtonClickDataCollect buttonClickDataCollect){

        shareHandle(s.BaseShareGridData.get(position).label, articleItem, catalogItem, context, buttonClickDataCollect);
        TYReportManager.getInstance().shareClick(  "" + articleItem.getArticleId(), articleItem.getTitle(),
                "" + articleItem.getId(), articleItem.getTitle(), articleItem.getType(), "");

    }



    /**
     * Same flow without a collector, so a completed share skips collectForward.
     */
    public static void ShareGridClickHandle(ShareGridDataUtil s, int position, ArticleItem articleItem, CatalogItem catalogItem, Activity context){

        shareHandle(s.BaseShareGridData.get(position).label,articleItem, catalogItem, context);
        TYReportManager.getInstance().shareClick(  "" + articleItem.getArticleId(), articleItem.getTitle(),
                "" + articleItem.getId(), articleItem.getTitle(), articleItem.getType(), "");
    }


    /**
     * For callers that already hold the entry label rather than a grid index.
     */
    public static void ShareGridClickHandle(String moduleName, ArticleItem articleItem, CatalogItem catalogItem, Activity context){
        shareHandle(moduleName, articleItem, catalogItem, context);
        TYReportManager.getInstance().shareClick(  "" + articleItem.getArticleId(), articleItem.getTitle(),
                "" + articleItem.getId(), articleItem.getTitle(), articleItem.getType(), "");
    }

    /**
     * Runs only from ShareListenerImpl.shareComplete, so it runs after the platform reports
     * success. It sends the article id, the domain of its URL, the URL, title, content and entry
     * label to AcquisitionManager. It then sends the id through TRecKit only when the app holder
     * exposes an application. A null article skips both.
     */
    private static void shareAcquisitionProcessor(UserInfo userInfo, ArticleItem articleItem, String moduleName ){
        // 收集系统 数据收集上传
        if(articleItem == null){
            return;
        }
        AcquisitionManager.getInstance().share(userInfo,
                articleItem.getId()+"", DomainUtil.getDomain(articleItem.getUrl()), articleItem.getUrl(), articleItem.getTitle(),
                articleItem.getContent(), moduleName);

        // 用户分享上报
        if (AppDoSomething.doSomething != null && AppDoSomething.doSomething.getApp() != null) {
            TRecKit.Companion.trecNewsShare(AppDoSomething.doSomething.getApp(),articleItem.getId()+"");
        }
    }

    // 友盟分享SHARE_MEDIA内部定义跟shareGridDataUtil类定义数据名称对应关系
    public static final Map<String, SHARE_MEDIA> shareMediaMap = new HashMap<String, SHARE_MEDIA>(){
        {
            // Filled once in an instance initializer of an anonymous HashMap subclass. Labels
            // missing here, such as copy link and report, never reach share.
            put(ShareGridDataUtil.WeiXinFriend, SHARE_MEDIA.WEIXIN);
            put(ShareGridDataUtil.WeiXinCircle, SHARE_MEDIA.WEIXIN_CIRCLE);
            put(ShareGridDataUtil.SinaWeiBo, SHARE_MEDIA.SINA);
            put(ShareGridDataUtil.QQ, SHARE_MEDIA.QQ);
            put(ShareGridDataUtil.QQZone, SHARE_MEDIA.QZONE);
            put(ShareGridDataUtil.RenRen, SHARE_MEDIA.RENREN);
        }
    };

    /**
     * Forwards a null collector, which ShareListenerImpl checks before calling collectForward.
     */
    private static void shareHandle(String moduleName, ArticleItem articleItem, CatalogItem catalogItem, Activity context){
        shareHandle(moduleName, articleItem, catalogItem, context, null);
    }

    /**
     * Order matters. Copy link and report return before the Umeng event, so they are not counted
     * as share_content. Every other label logs that event, but only labels in shareMediaMap start
     * a share. userInfo is read first so the listener can attribute the acquisition report.
     */
    private static void shareHandle(String moduleName, ArticleItem articleItem, CatalogItem catalogItem, Activity context, IButtonClickDataCollect buttonClickDataCollect)
    {
        UserInfo userInfo = UserInfo.getUserInfo(context);

        if (ShareGridDataUtil.CopyLink.equals(moduleName))
        {// 链接复制应先判断数据有效性
            // The copied text is the cleaned URL from handleShareUrlParam, not the raw article
            // URL. A null article or an empty URL shows the failure toast instead.
            if(articleItem != null && !TextUtils.isEmpty(articleItem.getUrl())){
                Utility.copyText(handleShareUrlParam(articleItem.getUrl()), context);
                ToastUtil.show(context, R.string.copylink_success);
            }else{
                ToastUtil.show(context, R.string.copylink_failed);
            }
            return;
        }
        // Matched by its literal label text. It only shows a confirmation toast, and no share or
        // report is sent.
        if ("举报".equals(moduleName)) {
            ToastUtil.show(context, "举报成功");
            return;
        }


        // Logged even for labels that shareMediaMap cannot resolve and that therefore start no
        // share.
        MobclickAgent.onEvent(context, "share_content");

        // 友盟分享相关
        if(shareMediaMap.containsKey(moduleName)){

            // share resets and may set shareStarted synchronously before it returns, so the flag
            // read next describes this call. On the Glide paths the real SocialShareControl.share
            // call can run later, inside the image callback.
            share(shareMediaMap.get(moduleName), articleItem, context);
            // One listener is added per started share and removes itself on complete, cancel or
            // error, so a result that never arrives leaves it registered.
            if (shareStarted) {
                SocialShareControl.addSocialShareListener(new ShareListenerImpl(context, userInfo, articleItem, moduleName, buttonClickDataCollect));
            }
        }
    }

    /**
     * Keeps the context, user, article, label and collector of one share attempt so its result can
     * be reported against them.
     */
    static class ShareListenerImpl implements SocialShareControl.SocialShareListener{

        private ArticleItem articleItem;
        private UserInfo userInfo;
        private String moduleName;
        private Context context;
        private IButtonClickDataCollect buttonClickDataCollect;

        ShareListenerImpl(Context context, UserInfo userInfo, ArticleItem articleItem, String moduleName, IButtonClickDataCollect buttonClickDataCollect){
            this.context = context;
            this.userInfo = userInfo;
            this.articleItem = articleItem;
            this.moduleName = moduleName;
            this.buttonClickDataCollect = buttonClickDataCollect;
        }

        @Override
        public void shareComplete() {
            // On success the steps run in this order: the acquisition report, the optional forward
            // collection, unregistering, and then the share-success report with id, title, catalog
            // id, label, type and refer name.
            Log.e("SHARE", "SUCCESS SHARE");
            shareAcquisitionProcessor(userInfo, articleItem, moduleName);
            if(buttonClickDataCollect != null){
                buttonClickDataCollect.collectForward(articleItem.getUrl(), moduleName, articleItem.getCatalogId()+"", articleItem.getId()+"", articleItem.getReferName(), articleItem.getTitle());
            }
            SocialShareControl.removeSocialShareListener(this);

            if (articleItem != null) {
                TYReportManager.getInstance()
                        .shareSuccess(
                                articleItem.getId() + "",
                                articleItem.getTitle(),
                                articleItem.getCatalogId() + "",
                                moduleName,
                                articleItem.getType(),
                                articleItem.getReferName());
            }
        }

        @Override
        public void shareCancel(String message) {
            // Cancel and error only log and unregister. Only completed shares produce reports.
            Log.e("SHARE", "CANCEL SHARE");
            SocialShareControl.removeSocialShareListener(this);
        }

        @Override
        public void shareError(String message, Throwable throwable) {
            Log.e("SHARE", "ERROR SHARE");
            SocialShareControl.removeSocialShareListener(this);
        }
    }

    // Set by share when it goes on to start a share rather than refusing early.
    private static boolean shareStarted;

    /**
     * Three guards run in order: a configured Umeng key, a per-user daily cap that applies only
     * when the tenant id resource equals the dmqh tenant id, and a non-null article. A failing
     * guard shows a toast and leaves shareStarted false. Past the guards the method sends
     * analytics, builds the share content by article type, starts the share and adds points.
     */
    public static void share(SHARE_MEDIA platform, ArticleItem articleItem, Activity context) {
        // Reset on entry so every early return below tells shareHandle that no share started.
        shareStarted = false;
        // 查看友盟key是否配置
        if (context != null) {
            String umengKey = context.getResources().getString(R.string.umengkey);
            if (TextUtils.isEmpty(umengKey)) {
                ToastUtil.show(context, R.string.config_umsharekey_tips);
                return;
            }
        }
        String tenantid = context.getResources().getString(R.string.tenantid);
        String dmqh_tenantid = context.getString(R.string.tenantid_dmqh);
        // The count comes from AppConfig and is keyed by user id, and this method does not
        // increase it. For example, with a max of 5, a count of 5 is refused because 5 >= 5, while
        // a count of 4 passes.
        if (dmqh_tenantid.equals(tenantid)) {
            AppConfig appConfig = new AppConfig(context);
            String userid = UserInfo.getUserInfo(context).getUserid();
            int sharecount = appConfig.getEveryDayShareCount(userid);
            int maxshare = context.getResources().getInteger(R.integer.dmqh_share_maxcount);
            if (sharecount >= maxshare) {
                ToastUtil.show(context, R.string.dmqh_overmax_sharetip);
                return;
            }
        }

        // Defaults are a space and a tab rather than empty strings. Paths that find no title or
        // summary keep these values.
        String title = " \t";
        String summary = " \t";
        if (articleItem != null) {

            shareStarted = true;
            // Platform code traced: WEIXIN and WEIXIN_CIRCLE give 0, SINA gives 1, QQ and QZONE
            // give 2, and anything else, such as RENREN, stays 3. It is sent as the last
            // share_content argument.
            int type = 3;

            if(platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                type = 0;
            } else if (platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE) {
                type = 2;
            } else if (platform == SHARE_MEDIA.SINA) {
                type = 1;
            }

            AnalysisUtils.shareAnalysis(context, platform.toString(), articleItem);
            BeaconReportManager.getInstance().share_content(
                    articleItem.getId() + "",
                    articleItem.getCatalogName() + "",
                    articleItem.getId() + "",
                    articleItem.getType() + "",
                    articleItem.getTitle(),
                    platform.getName(),
                    "true",
                    articleItem.getAuthorId(),
                    articleItem.getAuthor() + "",
                    type + ""
                    );

            // Logged-out users are reported with user id "0" and an empty user name.
            DataInvokeUtil.shareStatistics(articleItem.getId() + "", AnalysisModel.getNewsFromSystem(articleItem.getType())
                    , platform.toString(), UserInfo.isLogin(context) ? UserInfo.getUserInfo(context).getUserid() : "0", UserInfo.isLogin(context) ? UserInfo.getUserInfo(context).getUsername() : "", null, new BaseMessageReciver());

            String imageUrl = null;
            if (articleItem.getType() == 2) {
                try {
                    JSONArray jsonArray = new JSONArray(articleItem.getImage());
                    if (jsonArray.length() > 0) {
                        imageUrl = jsonArray.optJSONObject(0).optString("src");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Summary precedence: the server-config article summary unless fromComponent is 1,
            // then the article's own summary if it is non-empty. If both are empty the summary
            // resets to " \t". With fromComponent 1 and no summary, it simply keeps the initial "
            // \t".
            if (articleItem.getFromComponent() != 1) {
                summary = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getArticle_summary();
            }
            if (!TextUtils.isEmpty(articleItem.getSummary())) {
                summary = articleItem.getSummary();
            } else if (TextUtils.isEmpty(summary)) {
                summary = " \t";
            }
            // Title precedence in this branch: share_title, then title, then the movie share
            // title, which overrides both. Summary: share_abstract, then the movie share summary.
            // The image comes from getShareLogo, with a fixed fallback image URL when it is empty.
            if(articleItem.getFromComponent() == 1 && articleItem.getType() == 4){
                if (articleItem.getShare_title() != null && !TextUtils.isEmpty(articleItem.getShare_title()))
                    title = articleItem.getShare_title();
                else {
                    if (!TextUtils.isEmpty(articleItem.getTitle())) {
                        title = articleItem.getTitle();
                    }
                }

                if (articleItem.getShare_abstract() != null && !TextUtils.isEmpty(articleItem.getShare_abstract()))
                    summary = articleItem.getShare_abstract();

                if(articleItem.getMovie() != null){
                    if (!TextUtils.isEmpty(articleItem.getMovie().getShareTitle())) {
                        title = articleItem.getMovie().getShareTitle();
                    }
                    if (!TextUtils.isEmpty(articleItem.getMovie().getShareSummary())) {
                        summary = articleItem.getMovie().getShareSummary();
                    }
                }

                imageUrl = getShareLogo(articleItem);
                if(TextUtils.isEmpty(imageUrl)){
                    imageUrl = "https://cms.example/upload/Image/ic_launcher.png";
                }
                SocialShareInfo socialShareInfo = new SocialShareInfo(articleItem.getUrl(), title, summary, imageUrl);
                if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    // The share URL is swapped only on the two Weixin platforms, for type 100862
                    // with a non-empty wechat URL. The cleaning step that follows applies to the
                    // swapped URL as well.
                    if(articleItem.getType() == 100862
                            && ! TextUtils.isEmpty(articleItem.getWechatUrl())) {
                        socialShareInfo.shareUrl = articleItem.getWechatUrl();
                    }
                }
                socialShareInfo.shareUrl = handleShareUrlParam(socialShareInfo.shareUrl);
                SocialShareInfo finalSocialShareInfo = socialShareInfo;
                // The share starts only inside this callback, after Glide loads or fails. On
                // failure the bitmap is null and the share still goes ahead.
                optImageBitmap(context, socialShareInfo.imageUrl, bitmap -> {
                    finalSocialShareInfo.imageBitmap = bitmap;
                    SocialShareControl.share(context, platform, finalSocialShareInfo);
                });
            } else if (articleItem.getType() == 16) {//活动
                if (!TextUtils.isEmpty(articleItem.getTitle())) {
                    title = articleItem.getTitle();
                }
                if (articleItem.getMovie() != null) {
                    if (!TextUtils.isEmpty(articleItem.getMovie().getShareTitle())) {
                        title = articleItem.getMovie().getShareTitle();
                    }
                    if (!TextUtils.isEmpty(articleItem.getMovie().getShareSummary())) {
                        summary = articleItem.getMovie().getShareSummary();
                    }
                }
                // This branch loads no bitmap and sets no fallback image, and it shares
                // immediately with whatever getShareLogo returns.
                imageUrl = getShareLogo(articleItem);
                SocialShareInfo socialShareInfo = new SocialShareInfo(articleItem.getUrl(), title, summary, imageUrl);
                // Weixin platforms share the redirect URL and all others the article URL. If the
                // chosen URL is empty, handleShareUrlParam turns it into "".
                switch (platform) {
                    case WEIXIN:
                    case WEIXIN_CIRCLE:
                        socialShareInfo.shareUrl = articleItem.getRedirectUrl();
                        break;
                    default:
                        socialShareInfo.shareUrl = articleItem.getUrl();
                        break;
                }
                socialShareInfo.shareUrl = handleShareUrlParam(socialShareInfo.shareUrl);
                SocialShareControl.share(context, platform, socialShareInfo);
            } else {
                // title先用新闻title
                if (!TextUtils.isEmpty(articleItem.getTitle())) {
                    title = articleItem.getTitle();
                }

                if(articleItem.getMovie() != null){
                    if (!TextUtils.isEmpty(articleItem.getMovie().getShareTitle())) {
                        title = articleItem.getMovie().getShareTitle();
                    }
                    if (!TextUtils.isEmpty(articleItem.getMovie().getShareSummary())) {
                        summary = articleItem.getMovie().getShareSummary();
                    }
                }
                //优先使用作者
                if (articleItem.getUserType() == 2 && !TextUtils.isEmpty(articleItem.getNickName())) {
                    summary = articleItem.getNickName();
                }

                //优先使用分享标题和分享摘要
                if (!TextUtils.isEmpty(articleItem.getShareTitle())) {
                    title = articleItem.getShareTitle();
                }
                if (!TextUtils.isEmpty(articleItem.getShareSummary())) {
                    summary = articleItem.getShareSummary();
                }
                imageUrl = getShareLogo(articleItem);
                SocialShareInfo socialShareInfo = new SocialShareInfo(articleItem.getUrl(), title, summary, imageUrl);

                if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    if(articleItem.getType() == 100862
                            && ! TextUtils.isEmpty(articleItem.getWechatUrl())) {
                        socialShareInfo.shareUrl = articleItem.getWechatUrl();
                    }
                }
                socialShareInfo.shareUrl = handleShareUrlParam(socialShareInfo.shareUrl);

                // The fallback image is set before the thumbnail check, so a non-empty share
                // thumbnail still replaces it.
                if (TextUtils.isEmpty(socialShareInfo.imageUrl)) {
                    socialShareInfo.imageUrl = "https://cms.example/upload/Image/ic_launcher.png";
                }
                //优先使用分享缩略图
                if (!TextUtils.isEmpty(articleItem.getShareThumbnail())) {
                    socialShareInfo.imageUrl = articleItem.getShareThumbnail();
                    Log.e("imgUrl2:", socialShareInfo.imageUrl);
                }

                optImageBitmap(context, socialShareInfo.imageUrl, bitmap -> {
                    socialShareInfo.imageBitmap = bitmap;
                    SocialShareControl.share(context, platform, socialShareInfo);
                });

            }

            // 添加分享积分
            String isStudyContent = "0";
            // isStudyContent becomes "1" only when the movie flag is exactly "1", and otherwise
            // stays "0".
            if (articleItem.getMovie() != null && "1".equals(articleItem.getMovie().getIsStudyContent())) {
                isStudyContent = "1";
            }
            // Points are added as soon as a share is started, before any complete, cancel or error
            // result arrives.
            Addintegral.addintegral(context, 4, isStudyContent);
        } else {
            // With a null article shareStarted stays false, so shareHandle registers no listener.
            ToastUtil.show(context, R.string.share_failed);
        }
    }

    /**
     * Glide loads the image into a 192x192 target. The result is drawn onto a white ARGB_8888
     * bitmap of the same size, so transparent pixels come out white. The callback receives that
     * copy, or null if loading fails.
     */
    private static void optImageBitmap(Context context, String imageUrl, Consumer<Bitmap> callback) {

        Glide.with(context).asBitmap().load(imageUrl).into(new SimpleTarget<Bitmap>(192, 192) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                Bitmap bitmap = Bitmap.createBitmap(resource.getWidth(), resource.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
                Rect rect = new Rect(0, 0, resource.getWidth(), resource.getHeight());
                canvas.drawBitmap(resource, rect, rect, null);

                callback.accept(bitmap);

            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                callback.accept(null);
            }
        });

    }

    /**
     * Precedence: the avatar for userType 2, then the movie share thumbnail, then the
     * custom-columns share_logo, then logo. When custom columns exist, their share_logo is
     * returned even if empty and logo is never consulted.
     */
    protected static String getShareLogo(ArticleItem articleItem) {
        if (articleItem.getUserType() == 2 && !TextUtils.isEmpty(articleItem.getAvatar())) {
            Log.e("imgUrl3:", articleItem.getAvatar());
            return articleItem.getAvatar();
        }
        if (articleItem != null && articleItem.getMovie() != null && !TextUtils.isEmpty(articleItem.getMovie().getShareThumbnail())) {
            Log.e("imgUrl4:", articleItem.getMovie().getShareThumbnail());
            return articleItem.getMovie().getShareThumbnail();
        }

        if (articleItem != null) {
            if (articleItem.getCustomColumns() != null) {//使用自定义封面
                if (!TextUtils.isEmpty(articleItem.getCustomColumns().getShare_logo())) {
                    Log.e("imgUrl5:", articleItem.getCustomColumns().getShare_logo());
                }
                return articleItem.getCustomColumns().getShare_logo();
            }

            return articleItem.getLogo();
        }
        return null;
    }

    //去除用户信息、分享标题、分享摘要、分享logo等字段，并加上share=1
    public static String handleShareUrlParam(String urlstr) {
        // Null or empty input returns "". Query parameters are parsed into a map. User fields are
        // dropped unless appfactoryHaveUser is "true", while the share override fields and mfSign
        // are always dropped. share=1 is then set, replacing any existing share value. The query
        // after the first "?" is cut off and rebuilt, so "a?token=x&id=5" becomes "a" with id=5
        // and share=1, and "a" alone becomes "a?share=1".
        if (!TextUtils.isEmpty(urlstr)) {
            Map<String, String> parmar = WebViewUtils.getUrlParms(urlstr);
            //地址包含appfactoryHaveUser=true时保留用户信息
            if (!(parmar.containsKey("appfactoryHaveUser") && "true".equals(parmar.get("appfactoryHaveUser")))) {
                removeKey(parmar, "userName", "nickname", "avatar", "mobile", "token", "uid", "userid");
            }
            removeKey(parmar, "app_share_title", "app_share_summary", "app_share_logo", "mfSign");
            parmar.put("share", "1");
            if (!TextUtils.isEmpty(urlstr) && urlstr.contains("?"))
                urlstr = urlstr.substring(0, urlstr.indexOf("?"));
            String parm = WebUrlContractParam.parseMap2HTTPParam(parmar);
            urlstr = urlstr.concat("?").concat(parm);
            return urlstr;
        }
        return "";
    }

    /**
     * Removes each non-empty listed key that is present. Null or empty varargs leave the map
     * unchanged.
     */
    protected static void removeKey(Map<String, String> map, String... strings) {
        if (strings != null && strings.length > 0) {
            for (String key : strings) {
                if (!TextUtils.isEmpty(key) && map.containsKey(key)) {
                    map.remove(key);
                }
            }
        }
    }

    /**
     * Shows the please-login toast first, then starts the login flow through LoginUtils.
     */
    protected static void intoLogin(Context context) {
        ToastUtil.show(context, R.string.please_login);
        LoginUtils.invokeLogin(context);
    }

}
