/*
 * Routes a tapped list item to the detail screen that matches its numeric news type. The public
 * entry records a recommendation click, then hands off to the Intent overload. That overload drops
 * repeated taps, saves browsing history and builds one Intent that all cases share. Each case
 * fills the Intent's "type" and "data" extras and starts an activity: sometimes at once, sometimes
 * after an article fetch or a token refresh finishes. Link-style types go through linkNext, which
 * chooses among shop, pay, wifi, web-view and circle-post screens by URL. The code shares mutable
 * state across calls: the static lastClickTime, static fields on ImageTextDetailFragment2, the
 * server config's video_style, and the MMKV keys QWY_TOKEN and QWY_MOBILE.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.torvarex.collect.AcquisitionManager;
import com.torvarex.project.shanshipin.activity.ShanShiPinMicroLiveActivity;
import com.torvarex.project.shanshipin.activity.ShanShiPinVideoVodHorizontalStyleActivity;
import com.torvarex.project.shanshipin.activity.TikTokActivity;
import com.torvarex.youzan.IYouZanProvider;
import com.gardavia.HeBeiXMLDetailActivity;
import com.renreria.uap.api.PayApi;
import com.fenralia.app.admode.IAdResults;
import com.fenralia.app.appfactory.utils.AfpStaticsUtils;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.SDKModelParse;
import com.fenralia.app.model.utils.SDKNewsItemJump;
import com.fenralia.app.model.utils.StatisticItemBuilder;
import com.fenralia.app.msgpush.TxExhibitsBean;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.ActivityDetailPage;
import com.fenralia.app.newsmodule.activity.AlbumAudioActivity;
import com.fenralia.app.newsmodule.activity.AlbumPlayActivity;
import com.fenralia.app.newsmodule.activity.AudioLiveDetailActivity;
import com.fenralia.app.newsmodule.activity.AudioLiveDetailActivityHalf;
import com.fenralia.app.newsmodule.activity.AudioVodDetailActivity;
import com.fenralia.app.newsmodule.activity.AudioVodDetailActivityHalf;
import com.fenralia.app.newsmodule.activity.GroupPhotoNewsDetailActivity;
import com.fenralia.app.newsmodule.activity.ImageTextDetailActivity2;
import com.fenralia.app.newsmodule.activity.NewAudioLiveActivity;
import com.fenralia.app.newsmodule.activity.PayPayPay;
import com.fenralia.app.newsmodule.activity.PhotoNewsBigStyleDetailActivity;
import com.fenralia.app.newsmodule.activity.VideoLiveDetailActivity;
import com.fenralia.app.newsmodule.activity.VideoLiveVRDetailActivity;
import com.fenralia.app.newsmodule.activity.VideoVodDetailActivity;
import com.fenralia.app.newsmodule.activity.VideoVodVRDetailActivity;
import com.fenralia.app.newsmodule.activity.WebViewPageActivity;
import com.fenralia.app.newsmodule.activity.YouZanWebActivity;
import com.fenralia.app.newsmodule.activity.microlive.x.XMLDetailActivity;
import com.fenralia.app.newsmodule.adaptor.movie.MovieVodDetailActivity;
import com.fenralia.app.newsmodule.drama.DramaPlayActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoDetailActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.api.TxExhibitsAppApi;
import com.fenralia.app.newsmodule.fragment.imagetext.ImageTextDetailFragment2;
import com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvDetailActivity;
import com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvStartMod;
import com.fenralia.app.newsmodule.model.AddHistoryParamsData;
import com.fenralia.app.quanzi.DongTaiDetailActivity;
import com.fenralia.app.quanzi.HuaTiDetailActivity;
import com.fenralia.app.quanzi.model.HuaTiBean;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.reslib.util.StatisticUtil;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.util.TRecKit;
import com.alveto.appfactnet.PostJsonBody;
import com.dralania.activity.PoliticsItemDetailActivity;
import com.tencent.mmkv.MMKV;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 文章列表点击事件
 */

public final class NewsItemClickUtils {
    public static final String TAG = "NewsItemClickUtils";
    /**
     * Static, so one timestamp guards every call to both overloads. It changes only when a tap
     * passes the debounce check, and case 999919 sets it back to 0.
     */
    protected static long lastClickTime = 0;    // 记录上一次点击事件

    /**
     * A single shared invoker. addHistory uses it for every history upload.
     */
    private static HistoryInvoker historyInvoker = new HistoryInvoker();

    /**
     * Both outcomes are only logged. A failed history upload is not retried and the user never
     * sees it.
     */
    static HistoryInvoker.AddHistoryCallback historyCallback = new HistoryInvoker.AddHistoryCallback() {
        @Override
        public void onSuccess() {
            Log.w("XXQA", "添加成功");
        }

        @Override
        public void onError() {
            Log.w("XXQA", "添加失败");
        }
    };

    /**
     * Before any debouncing, reports a recommendation click when the item is flagged isTRec or the
     * catalog type is "24", and the item has a trace id. It stores that trace id in TRecKit and
     * sends the item id as a string. Because this runs first, a fast double tap reports two clicks
     * but opens only one screen.
     */
    public static synchronized void OpenItemNewsHandle(Context context, int newsType, Parcelable itemData, CatalogItem catalogItem, Object... args) {
        if (itemData instanceof ArticleItem) {
            ArticleItem articleItem = (ArticleItem) itemData;

            if (articleItem.isTRec || (catalogItem != null && "24".equals(catalogItem.getCatalog_type()))) {
                if (articleItem.getTraceId() != null) {
                    TRecKit.Companion.setTraceId(articleItem.getTraceId());
                    TRecKit.Companion.setTrace(true);
                    TRecKit.Companion.trecNewsClick(context, "" + articleItem.getId());
                }
            }
        }
        // Java resolves this call to the Intent overload because that signature is more specific.
        // So args is forwarded as the same array rather than wrapped inside another array.
        OpenItemNewsHandle(context, newsType, itemData, catalogItem, new Intent(), args);
    }

    /**
     * 详情页面跳转处理
     *
     * @param context     上下文
     * @param newsType    新闻类型
     * @param itemData    数据
     * @param catalogItem 频道对象
     * @param intent      intent(注意里面携带额外数据)
     * @param args        额外数据集合
     */
    public static synchronized void OpenItemNewsHandle(Context context, int newsType, Parcelable itemData, CatalogItem catalogItem, Intent intent, Object... args) {
        // Drops a tap that comes within 1500 ms of the last accepted tap. Example: last accepted
        // 10,000, now 11,200, difference 1,200, so the method returns and lastClickTime stays
        // 10,000. At 11,600 the difference is 1,600, so the tap is accepted. The class-level
        // synchronized makes this check and the update atomic across threads.
        long lClickTime = System.currentTimeMillis();
        Log.w(TAG, "delay :" + (lClickTime - lastClickTime) + " lastClickTime:" + lastClickTime + " currentTime:" + lClickTime);
        if ((lClickTime - lastClickTime) <= 1500)
            return;
        lastClickTime = lClickTime;
        // articleItem is the caller's own object and can be changed by later steps.
        // articleItemOrgin is a separately parsed copy that linkNext sends as "data". Both stay
        // null when itemData is not an ArticleItem.
        ArticleItem articleItem = null;
        ArticleItem articleItemOrgin = null;
        if (itemData != null && itemData instanceof ArticleItem) {
            articleItem = (ArticleItem) itemData;
            // History is saved before routing, so it is recorded even when a case later stops for
            // login or returns early.
            addHistory(context, articleItem, false);
            String org = articleItem.orginData;
            // If the item still carries its original JSON, the copy is parsed from that JSON and
            // gets fromComponent and mShowSwitch from the tapped item. The copy's link flag is
            // cleared when the tapped item is not a link. Otherwise the item is serialized with
            // fastjson and parsed back to make the copy.
            if (!TextUtils.isEmpty(org)) {
                articleItemOrgin = ArticleItem.parse(org);
                articleItemOrgin.setFromComponent(articleItem.getFromComponent());
                if (!articleItem.isLinkNews())
                    articleItemOrgin.setLinkNews(false);
                articleItemOrgin.mShowSwitch = articleItem.mShowSwitch;
            } else {
                articleItemOrgin = ArticleItem.parse(com.alibaba.fastjson.JSONObject.toJSONString(articleItem));
                articleItemOrgin.mShowSwitch = articleItem.mShowSwitch;
            }

            // Writes newsType into the copy's JSON object, its JSON string and its type field, so
            // the copy reports the type it was opened as. Any failure here, such as a missing
            // orginDataObject, is only printed.
            try {
                articleItemOrgin.orginDataObject.put("type", newsType);
                articleItemOrgin.orginData = "" + articleItemOrgin.orginDataObject;
                articleItemOrgin.setType(newsType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Every Intent-based route below carries the catalog under "catalog".
        if (catalogItem != null)
            intent.putExtra("catalog", catalogItem);
        // Set when a case has already started its own screen, here the vertical player. It stops
        // the shared Intent from being started a second time.
        boolean isAuido = false;
        switch (newsType) {
            case 5: //视频点播
                onairCollect(context, articleItem);
                // With video_style 1, a portrait video (video.video_info width smaller than
                // height, for example 720 by 1280) opens in TikTokActivity as a one-item list at
                // index 0. Landscape video, missing size data or any exception opens the
                // horizontal-style activity instead.
                if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).video_style == 1) {
                    ArrayList<ArticleItem> list = new ArrayList<>();
                    try {
                        JSONObject video_info = articleItem.orginDataObject.optJSONObject("video").optJSONObject("video_info");
                        if (video_info != null && video_info.optInt("width") < video_info.optInt("height")) {
                            list.add(articleItem);
                            TikTokActivity.startActivity(context, list, 0, "", 1, 0);
                            isAuido = true;
                            // Resets video_style on the object returned by getAppServerConfigInfo.
                            // Later type-5 taps on that object then take the non-vertical branch.
                            AppFactoryGlobalConfig.getAppServerConfigInfo(context).video_style = 0;
                        } else {
                            intent.setClass(context, ShanShiPinVideoVodHorizontalStyleActivity.class);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        intent.setClass(context, ShanShiPinVideoVodHorizontalStyleActivity.class);
                    }
                } else {
                    // With any other video_style, an empty URL or a URL without the given path
                    // fragment opens VideoVodDetailActivity. A URL containing the fragment opens
                    // the vertical player and resets video_style the same way.
                    if (TextUtils.isEmpty(articleItem.getUrl())) {
                        intent.setClass(context, VideoVodDetailActivity.class);
                    } else {
                        Log.e("articleItem.getUrl()", articleItem.getUrl());
                        if (articleItem.getUrl().contains("19/19js/dsp/")) {
                            ArrayList<ArticleItem> list = new ArrayList<>();
                            list.add(articleItem);
                            TikTokActivity.startActivity(context, list, 0, "", 1, 0);
                            isAuido = true;
                            AppFactoryGlobalConfig.getAppServerConfigInfo(context).video_style = 0;
                        } else {
                            intent.setClass(context, VideoVodDetailActivity.class);
                        }
                    }
                }
                intent.putExtra("type", newsType);
                intent.putExtra("data", itemData);
                if (!isAuido) {
                    startActivity(context, intent);
                }
                break;
            case 1:  //图文新闻新闻
                onairCollect(context, articleItem);
                // Puts the audio and video arrays into static fields of ImageTextDetailFragment2.
                // The detail screen reads them from there, not from the Intent.
                if (articleItem.orginDataObject != null) {
                    ImageTextDetailFragment2.audio_arr = articleItem.orginDataObject.optString("audio_arr");
                    ImageTextDetailFragment2.video_arr = articleItem.orginDataObject.optString("video_arr");
                }
                // The HTML body is kept in the static listHtmlData and blanked on the item before
                // the item goes into the Intent. After startActivity has taken the Intent, the
                // body is written back, so the list item keeps its content. Here itemData and
                // articleItem are the same object.
                String listHtml = ImageTextDetailFragment2.listHtmlData = articleItem.getContent();
                intent.setClass(context, ImageTextDetailActivity2.class);
                if (itemData instanceof ArticleItem) {
                    ((ArticleItem) itemData).setContent("");
                }
                intent.putExtra("type", newsType);
                intent.putExtra("data", itemData);
                startActivity(context, intent);
                articleItem.setContent(listHtml);

                break;
            case 2://组图新闻
                onairCollect(context, articleItem);
                // The server setting content_list_images chooses the screen: "4" opens the
                // big-style photo screen, anything else opens the group-photo screen.
                if ("4".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getContent_list_images())) {
                    intent.setClass(context, PhotoNewsBigStyleDetailActivity.class);
                } else {
                    intent.setClass(context, GroupPhotoNewsDetailActivity.class);
                }

                intent.putExtra("type", newsType);
                intent.putExtra("data", itemData);
                // Any extra args force the group-photo screen and set isImgNewsJump. args[0] is
                // turned into text and parsed as the page index, for example 3 becomes "3" and
                // then 3. A non-numeric value is printed and no index is added.
                if (args.length > 0) {
                    intent.setClass(context, GroupPhotoNewsDetailActivity.class);
                    intent.putExtra("isImgNewsJump", true);
                    String pageIndex = args[0] + "";
                    if (args[0] != null && !TextUtils.isEmpty(pageIndex)) {
                        try {
                            intent.putExtra("index", Integer.valueOf(pageIndex).intValue());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // args[1] must be a Boolean here, because it is cast directly into hideImageTitle.
                if (args.length > 1) {
                    intent.putExtra("hideImageTitle", (boolean) args[1]);
                }
                startActivity(context, intent);
                break;
            // Types 3, 12, 13, 17, 100001 and 100002 each map to one fixed activity. They differ
            // only in the activity class and in which extras are attached.
            case 3: //视频直播
                onairCollect(context, articleItem);
                intent.setClass(context, VideoLiveDetailActivity.class);
                intent.putExtra("type", newsType);
                intent.putExtra("data", itemData);
                startActivity(context, intent);
                break;
            case 12://视频直播VR
                onairCollect(context, articleItem);
                intent.setClass(context, VideoLiveVRDetailActivity.class);
                intent.putExtra("type", newsType);
                intent.putExtra("data", itemData);
                startActivity(context, intent);
                break;

            case 13://视频点播VR
                onairCollect(context, articleItem);
                intent.setClass(context, VideoVodVRDetailActivity.class);
                intent.putExtra("type", newsType);
                intent.putExtra("data", itemData);
                startActivity(context, intent);
                break;

            // args[0], when present, is read as a Boolean telling whether the tap came from the
            // audio-window helper. A value of another type is printed and leaves the flag false.
            // Server audio_style 1 chooses the half-screen player.
            case 11://音频点播
                onairCollect(context, articleItem);
                boolean fromAudioWinUtils = false;
                try {
                    if (args.length > 0) {
                        fromAudioWinUtils = (boolean) args[0];
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).getAudio_style() == 1) {
                    intent.setClass(context, AudioVodDetailActivityHalf.class);
                } else {
                    intent.setClass(context, AudioVodDetailActivity.class);
                }
                intent.putExtra("type", newsType);
                intent.putExtra("data", itemData);
                intent.putExtra("fromAudioWinUtils", fromAudioWinUtils);
                startActivity(context, intent);
                break;

            case 10://音频直播
                onairCollect(context, articleItem);
                // Same flag as type 11, copied into a final variable so the callback can use it.
                // The screen is chosen and started only when the article fetch below completes.
                boolean finalFromAudioWinUtils = false;
                try {
                    if (args.length > 0) {
                        finalFromAudioWinUtils = (boolean) args[0];
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean finalFromAudioWinUtils1 = finalFromAudioWinUtils;
                NewsDetailInvoker newsDetailInvoker = new NewsDetailInvoker(new DataInvokeCallBack<ArticleItemReciver>() {
                    @Override
                    public void success(ArticleItemReciver value) {
                        // ChatRoomOpen is added only when the response state is true and its chat
                        // room is open.
                        if (value.state && value.chatRoom != null && value.chatRoom.isOpen) {
                            intent.putExtra("ChatRoomOpen", true);
                        }
                        // An open chat room requires login. Without it the login flow starts and
                        // nothing opens, and this check does not look at the response state.
                        if (value.chatRoom != null && value.chatRoom.isOpen && !UserInfo.isLogin(context)) {
                            LoginUtils.invokeLogin(context);
                            return;
                        }
                        // With audio_style 1, an open chat room opens NewAudioLiveActivity and no
                        // room opens the half-screen player. Any other style always opens the full
                        // AudioLiveDetailActivity.
                        if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).getAudio_style() == 1) {
                            if (value.chatRoom != null && value.chatRoom.isOpen) {
                                intent.setClass(context, NewAudioLiveActivity.class);
                            } else {
                                intent.setClass(context, AudioLiveDetailActivityHalf.class);
                            }
                        } else {
                            intent.setClass(context, AudioLiveDetailActivity.class);
                        }


                        intent.putExtra("type", newsType);
                        intent.putExtra("data", itemData);
                        intent.putExtra("fromAudioWinUtils", finalFromAudioWinUtils1);
                        startActivity(context, intent);
                    }

                    @Override
                    public void fault(Object errormsg) {

                        if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).getAudio_style() == 1) {
                            intent.setClass(context, AudioLiveDetailActivityHalf.class);
                        } else {
                            intent.setClass(context, AudioLiveDetailActivity.class);
                        }
                        intent.putExtra("type", newsType);
                        intent.putExtra("data", itemData);
                        intent.putExtra("fromAudioWinUtils", finalFromAudioWinUtils1);
                        startActivity(context, intent);
                    }
                });
                String catid = "";
                if (catalogItem != null) {
                    catid = catalogItem.getCatid();
                }
                UserInfo userInfo = UserInfo.getUserInfo(context);
                // The two fetch calls take their arguments in different orders: id, catid, uid for
                // a logged-in user and id, uid, catid otherwise.
                if (userInfo.isLogin()) {
                    newsDetailInvoker.getArticleByIdWithUid(articleItem.getId() + "", catid, userInfo.getUserid());
                } else {
                    newsDetailInvoker.getArticleById(articleItem.getId() + "", userInfo.getUserid(), catid);
                }
                break;

            case 4:
            case 8:
            case 16:
            case 115:
            case 100861:
            case 100862: //web-news 新的或是以前的普通链接，超级链接等
                // A URL ending in "accessLink=" needs app login and a stored QWY_TOKEN. Without
                // the token, the SMS login screen is opened by class name. With it, the token is
                // refreshed and linkNext runs from the callback. These paths return early, so the
                // click statistics at the end of the method are skipped.
                if (articleItem != null && articleItem.getUrl() != null && articleItem.getUrl().endsWith("accessLink=")) {
                    if (!UserInfo.isLogin(context)) {
                        LoginUtils.invokeLogin(context);
                        return;
                    }
                    if (TextUtils.isEmpty(MMKV.defaultMMKV().getString("QWY_TOKEN", null))) {
                        Intent qwIntent = new Intent();
                        qwIntent.setClassName(context, "com.fenralia.app.appfactory.activity.sign.LoginYLBySMSActivity");
                        context.startActivity(qwIntent);
                        return;
                    }

                    // Final copies so the lambda can capture the two items.
                    ArticleItem finalArticleItem = articleItem;
                    ArticleItem finalArticleItemOrgin = articleItemOrgin;
                    qwyRefreshToken(context, () -> linkNext(context, finalArticleItem, finalArticleItemOrgin, intent, newsType, catalogItem, args));
                    return;
                } else {
                    linkNext(context, articleItem, articleItemOrgin, intent, newsType, catalogItem, args);
                }

                break;

            case 20:
                // referTarget falls back to the item id as text before the politics screen reads
                // it as a long.
                if (TextUtils.isEmpty(articleItem.getReferTarget())) {
                    articleItem.setReferTarget(articleItem.getId() + "");
                }
                PoliticsItemDetailActivity.startActivity(articleItem.getReferTargetLong(), context, false, articleItem.getUrl(), catalogItem);
                break;
            case 15: //微直播
                onairCollect(context, articleItem);
                {
                    // Items in the short-video style open the micro-live screen. Otherwise
                    // appCustomParams is parsed: "movie".liveStyle 2 opens the live-play activity
                    // by class name, passing the logo and a landscape flag that is true only for
                    // screenStyleFlag 1. Missing params, another liveStyle or a parse error opens
                    // HeBeiXMLDetailActivity.
                    if (articleItem.isShanShiPinVideoStyle()) {
                        intent.setClass(context, ShanShiPinMicroLiveActivity.class);
                    } else {
                        try {
                            if (articleItem != null && articleItem.getAppCustomParams() != null && !articleItem.getAppCustomParams().equals("")) {
                                String appCustomParams = articleItem.getAppCustomParams();
                                JSONObject object1 = new JSONObject(appCustomParams);
                                if (object1.optJSONObject("movie") != null) {
                                    JSONObject movie = object1.optJSONObject("movie");
                                    int liveStyle = movie.optInt("liveStyle", 0);
                                    if (liveStyle == 2) {
                                        String logo = articleItem.getLogo();
                                        int screenStyleFlag = movie.optInt("screenStyleFlag");
                                        boolean isLandscape = false;
                                        if (screenStyleFlag == 1) {  //1 横屏
                                            isLandscape = true;
                                        }
                                        intent.putExtra("IMAGE_LOG", logo);
                                        intent.setClassName(context, "com.torvarex.moudle_live.LivePlayActivity");
                                        intent.putExtra("IS_LANDSCAPE", isLandscape);
                                    } else {
                                        intent.setClass(context, HeBeiXMLDetailActivity.class);
                                    }
                                } else {
                                    intent.setClass(context, HeBeiXMLDetailActivity.class);
                                }
                            } else {
                                intent.setClass(context, HeBeiXMLDetailActivity.class);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            intent.setClass(context, HeBeiXMLDetailActivity.class);
                        }

                    }

                    intent.putExtra("type", newsType);
                    intent.putExtra("data", itemData);
                    startActivity(context, intent);
                    // When the tap comes from one of the two micro-live screens, that screen is
                    // finished so the new one replaces it. The cast requires both to be
                    // BaseBackActivity subclasses.
                    if (context instanceof ShanShiPinMicroLiveActivity || context instanceof XMLDetailActivity) {
                        BaseBackActivity activity = (BaseBackActivity) context;
                        activity.finish();
                    }
                }
                break;

            case 17:
                onairCollect(context, articleItem);
                intent.setClass(context, MovieVodDetailActivity.class);
                intent.putExtra("type", newsType);
                intent.putExtra("data", itemData);
                startActivity(context, intent);
                break;

            case 19:  // 爆料
                intent.setClass(context, BaoLiaoDetailActivity.class);
                // referTarget falls back to the id. Its first comma-separated part becomes the
                // long "id" extra, for example "123,456" gives 123. If parsing fails, the screen
                // still opens without an id.
                if (TextUtils.isEmpty(articleItem.getReferTarget())) {
                    articleItem.setReferTarget(articleItem.getId() + "");
                }
                try {
                    intent.putExtra("id", Long.valueOf(articleItem.getReferTarget().split(",")[0]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivity(context, intent);
                break;
            case 18:
                articleItem.setAppCustomParams(articleItem.getAppCustomParams());
                // The SDK jump happens only when both sdkFlag and sdkPara are non-empty. Otherwise
                // the tap opens nothing, though it is still counted in the statistics.
                if (articleItem != null && !TextUtils.isEmpty(articleItem.getSdkFlag()) && !TextUtils.isEmpty(articleItem.sdkPara)) {
                    SDKNewsItemJump.jump(articleItem.sdkFlag, context, SDKModelParse.parseSDKModel(articleItem.sdkFlag, articleItem.sdkPara), articleItem, intent);
                }
                break;
            case 100:
                intent.putExtra("data", itemData);
                intent.setClass(context, PayPayPay.class);
                startActivity(context, intent);
                break;
            case 21:
                onairCollect(context, articleItem);
                // The drama screen gets the item under "data" and the catalog again under "cdata",
                // in addition to "catalog".
                intent.setClass(context, DramaPlayActivity.class);
                intent.putExtra("data", itemData);
                intent.putExtra("cdata", catalogItem);
                intent.putExtra("json", args.toString());
                startActivity(context, intent);
                break;
            case 999919:
                // extendField must hold a ComponentItem. When it is null the method returns before
                // the statistics step.
                ComponentItem componentItem = (ComponentItem) articleItem.extendField;
                if (componentItem == null) {
                    Log.w("APPTAG", "componentItem is null");
                    return;
                }
                // Resetting the debounce clock lets the next tap through immediately instead of
                // waiting 1500 ms.
                lastClickTime = 0;
                JSONObject element = null;
                // Only the first entry of the component's "element" array is passed on, or null
                // when the array is missing or empty.
                JSONArray jsonArray = componentItem.orginDataObject.optJSONArray("element");
                if (jsonArray != null && jsonArray.length() > 0) {
                    element = jsonArray.optJSONObject(0);
                }
                ComponentClickUtils.OpenItemComponent(context, componentItem, element);
                break;
            case 28:
                ArrayList<ArticleItem> articleItems = new ArrayList<>();
                articleItems.add(articleItem);
                LiteAvDetailActivity.startActivity(context, new LiteAvStartMod(articleItems, 0, 0, 0, null, null));
                break;
            case 41:
                try {
                    // Fetches the article by id with empty uid and catid. On success, the detail
                    // opens through the ARouter-provided NewsItemClickUtilsARouterInterface at
                    // "/appfactory/newsitemclickutils". On fault, nothing opens.
                    new NewsDetailInvoker(new DataInvokeCallBack<ArticleItemReciver>() {
                        @Override
                        public void success(ArticleItemReciver value) {
                            ((NewsItemClickUtilsARouterInterface)  ARouter.getInstance().build("/appfactory/newsitemclickutils").navigation()).collectionToBroadcastDetail(context, true, "", value.articleItem.getId(), 0, value.articleItem);
                        }

                        @Override
                        public void fault(Object errormsg) {
                        }
                    }).getArticleById("" + articleItem.getId(), "", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 42:
                try {
                    // Changes the caller's item: fromComponent becomes 1 and the id is replaced by
                    // the catalog id before the item is handed to the broadcast detail.
                    articleItem.setFromComponent(1);
                    articleItem.setId(articleItem.getCatalogId());
                    ((NewsItemClickUtilsARouterInterface)  ARouter.getInstance().build("/appfactory/newsitemclickutils").navigation()).collectionToBroadcastDetail(context, false, articleItem.getLogo(), 0 , 0, articleItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 100001:
                onairCollect(context, articleItem);
                intent.setClass(context, AlbumPlayActivity.class);
                intent.putExtra("data", itemData);
                startActivity(context, intent);
                break;
            case 100002:
                onairCollect(context, articleItem);
                intent.setClass(context, AlbumAudioActivity.class);
                intent.putExtra("data", itemData);
                startActivity(context, intent);
                break;
        }

        // Counts every positive type, including types no case matched. Paths that return early
        // skip this step.
        if (newsType > 0) {
            StatisticUtil.addClickBuffer(context, StatisticItemBuilder.build(context, articleItem, catalogItem));
        }
    }

    /**
     * Uploads only for a logged-in user and a non-null item. source is always 1 and the type is
     * sent as text. OpenItemNewsHandle always passes isLiteAv false.
     */
    public static void addHistory(Context context, ArticleItem txNewsArticle, boolean isLiteAv) {
        if (txNewsArticle != null && UserInfo.getUserInfo(context).isLogin()) {
            AddHistoryParamsData historyBean = new AddHistoryParamsData();
            historyBean.source = 1;
            historyBean.source_id = txNewsArticle.getId();
            historyBean.isLiteAv = isLiteAv;
            historyBean.summary = txNewsArticle.getSummary();
            historyBean.title = txNewsArticle.getTitle();
            historyBean.type = txNewsArticle.getType() + "";
            historyBean.url = txNewsArticle.getUrl();
            historyBean.logo = txNewsArticle.getLogo();
            historyInvoker.addHistory(UserInfo.getUserInfo(context).getUserid(), historyBean, historyCallback);
        }
    }

    /**
     * All screen starts in this class go through here. A non-Activity Context needs
     * FLAG_ACTIVITY_NEW_TASK on the intent, and this method does not add it.
     */
    public static void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    /**
     * 是否有赞商品消息
     */
    public static boolean isYouZan(String url) {
        // Null or empty URLs count as false.
        return !TextUtils.isEmpty(url) && url.startsWith("youzan_sdk://");
    }

    /**
     * 跳转有赞页面
     *
     * @param context     上下文
     * @param articleItem articleItem 数据
     * @param catalogItem 频道对象
     */
    public static void jump2YouZan(Context context, ArticleItem articleItem, CatalogItem catalogItem) {
        // The provider is looked up by its interface through ARouter. When none is registered, a
        // toast is shown and nothing opens.
        IYouZanProvider youZanProvider = (IYouZanProvider) ARouter.getInstance().navigation(IYouZanProvider.class);
        if (youZanProvider == null) {
            Toast.makeText(context, "没有开启有赞商城功能", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        String youzanUrl = articleItem.getUrl();
        youzanUrl = youzanUrl.replace("youzan_sdk://", "");
        articleItem.setUrl(youzanUrl);
        intent.setClass(context, YouZanWebActivity.class);
        intent.putExtra("catalog", catalogItem);
        intent.putExtra("data", articleItem);
        intent.putExtra("title", articleItem.getTitle());
        intent.putExtra("url", articleItem.getUrl());
        context.startActivity(intent);
    }

    public static boolean isPayUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("kp_pay://");
    }

    public static void openUrl(Context context, String url) {
        String url2 = url.replace("kp_pay://", "");
        if (!UserInfo.isLogin(context)) {
            LoginUtils.invokeLogin(context);
        } else {
            PayApi.openUrl(context, url2 + "&userid=" + UserInfo.getUserInfo(context).getUserid());
        }
    }


    private static void onairCollect(Context context, ArticleItem articleItem) {
        // A null item is ignored. Null title, content or URL are sent as empty strings, but the
        // domain is taken from the raw URL.
        if (articleItem == null) return;
        UserInfo userInfo = UserInfo.getUserInfo(context);
        String domain = DomainUtil.getDomain(articleItem.getUrl());
        String title = articleItem.getTitle() != null ? articleItem.getTitle() : "";
        String content = articleItem.getContent() != null ? articleItem.getContent() : "";
        String url = articleItem.getUrl() != null ? articleItem.getUrl() : "";
        AcquisitionManager.getInstance().click(userInfo, articleItem.getId() + "",
                domain, url, title, content);
    }

    /**
     * Finishes routing for the link types. It sets share and collection flags, chooses the web,
     * ad, shop, pay or wifi destination, and may detour through a token fetch or a circle post
     * before the final web view.
     */
    private static void linkNext(Context context, ArticleItem articleItem, ArticleItem articleItemOrgin,
                                 Intent intent, int newsType, CatalogItem catalogItem, Object... args) {

        // Only http or https URLs are reported to the collection manager.
        if (articleItem != null && articleItem.getUrl() != null &&
                (articleItem.getUrl().contains("http://")
                        || articleItem.getUrl().contains("https://"))) {
            onairCollect(context, articleItem);
        }

        // share defaults to true. args[2] or the token path below can override it.
        intent.putExtra("share", true);
        if (newsType == 100862) {
            // Type 100862 replaces the URL on both items with the HTML URL and uses the list
            // picture as the logo. The tag comes from the item's tag when that is an Integer,
            // otherwise 0.
            String url = articleItem.getHtmlUrl();
            if (articleItemOrgin != null) {
                articleItemOrgin.setUrl(url);
                articleItemOrgin.setLogo(articleItem.getListPic());
                articleItemOrgin.setLinkNews(true);
            }
            articleItem.setLogo(articleItem.getListPic());
            articleItem.setUrl(url);
            intent.setClass(context, ActivityDetailPage.class);
            intent.putExtra("tag", articleItem.getTag() != null && articleItem.getTag() instanceof Integer ? (Integer) articleItem.getTag() : 0);
            intent.putExtra("collection", true);
            intent.putExtra("LinkType", 100862);
        } else if (newsType == 100861) {

            IAdResults adResults = null;
            // Type 100861 needs ad results in extendField. With none, the method returns and
            // nothing opens. Otherwise the copy gets the ad title resource and a blank logo, and
            // an ad click is reported.
            if (articleItem != null&&articleItem.getExtendField()!=null&& articleItem.getExtendField() instanceof IAdResults) {
                adResults = (IAdResults) articleItem.getExtendField();
            }
            if (adResults==null|| adResults.getAdResults() == null || adResults.getAdResults().size() == 0) {
                return;
            }
            articleItemOrgin.setTitle(context.getResources().getString(R.string.adtitile));
            articleItemOrgin.setLogo("");
            if (adResults != null) {
                AfpStaticsUtils.clickStatics(adResults.getAdResults());
            }

            intent.putExtra("fromUserCenter", articleItem.isFromUsetCenter());
            intent.putExtra("newsType", "100861");
            intent.setClass(context, WebViewPageActivity.class);
            intent.putExtra("collection", false);
        } else {
            // 跳转有赞商城
            if (isYouZan(articleItem.getUrl())) {
                jump2YouZan(context, articleItemOrgin, catalogItem);
                return;
            }
            // 缴费类型news
            if (ZhsdWifiUtil.isWifiItem(articleItem.getUrl())) {
                ZhsdWifiUtil.wifiSomething(context, articleItem.getUrl());
                return;
            }
            if (isPayUrl(articleItem.getUrl())) {
                openUrl(context, articleItem.getUrl());
                return;
            }
            intent.putExtra("fromUserCenter", articleItem.isFromUsetCenter());
            intent.setClass(context, WebViewPageActivity.class);
            if (newsType != 15) {
                intent.putExtra("collection", true);
            }
            // Type 8 always uses {0, true, true}, which gives tag 2, collection true and share
            // true.
            if (newsType == 8) {
                args = new Object[]{0, true, true};
            }
            if (args != null) {
                // Types 16 and 15 always get tag 2. For other types, tag 2 is set only when
                // args[0] casts to int. The cast value itself is never used, so only its success
                // matters; a String "5", for example, throws and adds no tag.
                if (newsType == 16 || newsType == 15) {
                    intent.putExtra("tag", 2);
                } else {
                    if (args.length > 0) {
                        try {
                            // 仅当第一个参数为整数时设置 tag
                            int tag = (int) args[0];
                            intent.putExtra("tag", 2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // args[1] overrides collection except for type 15. args[2] overrides share. A
                // non-Boolean value is printed and ignored.
                if (args.length > 1 && newsType != 15) {
                    try {
                        intent.putExtra("collection", (boolean) args[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (args.length > 2) {
                    try {
                        intent.putExtra("share", (boolean) args[2]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }

        // The screen receives the parsed copy, not the caller's item.
        if (articleItemOrgin != null) {
            intent.putExtra("data", articleItemOrgin);
        }
        // This test uses the item's own type, not newsType. Type 115 gets a fixed title and tag 1,
        // which replaces any tag set above.
        intent.putExtra("title", articleItem.getType() == 115 ? "积分商城" : articleItem.getTitle());
        if (articleItem.getType() == 115) {
            intent.putExtra("tag", 1);
        }

        // For URLs on this particular host, a logged-in user's id and mobile are posted as JSON.
        // The screen opens only from the response callback, so this branch always returns without
        // opening anything directly.
        if (!TextUtils.isEmpty(articleItem.getUrl()) && articleItem.getUrl().contains("https://m.qa.nft.qq.com")) {
            if (UserInfo.isLogin(context)) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("outerUid", UserInfo.getUserInfo(context).getUserid());
                    jsonObject.put("phone", UserInfo.getUserInfo(context).getMobile());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                TxExhibitsAppApi.getTxExhibitsApi(context).getTXExhibits(new PostJsonBody(jsonObject.toString())).enqueue(new Callback<TxExhibitsBean>() {
                    @Override
                    public void onResponse(Call<TxExhibitsBean> call, Response<TxExhibitsBean> response) {
                        // A null body is treated like missing data.
                        TxExhibitsBean res = response.body();
                        if (res != null && res.getData() != null) {
                            if (res.getData().getData() != null) {
                                // The whole "&token=" fragment is URL-encoded before it is
                                // appended. For example, token "ab" appends "%26token%3Dab". share
                                // is turned off when the final URL contains "activity/pub".
                                if (!TextUtils.isEmpty(res.getData().getData().getIframeToken())) {
                                    intent.putExtra("UserAgent", "tx_jishi_activity");
                                    String token = "&token=" + res.getData().getData().getIframeToken();
                                    try {
                                        token = URLEncoder.encode(token, "utf-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    Log.e("finalurl", articleItem.getUrl());
                                    String finalurl = articleItem.getUrl() + token;
                                    articleItem.setUrl(finalurl);
                                    intent.putExtra("url", finalurl);
                                    if (finalurl.contains("activity/pub")) {
                                        intent.putExtra("share", false);
                                    } else {
                                        intent.putExtra("share", true);
                                    }
                                    startActivity(context, intent);
                                    return;
                                } else {
                                    ToastUtil.show(context, "token 获取异常");
                                }
                            } else {
                                ToastUtil.show(context, "token 获取异常");
                            }
                        } else {
                            ToastUtil.show(context, "token 获取异常");
                        }
                    }

                    @Override
                    public void onFailure(Call<TxExhibitsBean> call, Throwable t) {
                        ToastUtil.show(context, "token 获取异常");
                    }
                });

            } else {
                LoginUtils.invokeLogin(context);
            }
            if (!TextUtils.isEmpty(articleItem.getUrl())) {
                articleItem.setUrl(articleItem.getUrl());
            }
            return;
        }
        // Splits the query after the first "?" on "&" and then "=". Only pairs with both a key and
        // a value are kept, and a repeated key keeps its last value. Without "?", the index is -1
        // and the whole URL is parsed.
        if (!TextUtils.isEmpty(articleItem.getUrl()) && articleItem.getUrl().contains("wopai_tag=")) {//来自圈子的wopai_tag=1为圈子
            Map<String, String> urlParams = new HashMap<>();
            int index = articleItem.getUrl().indexOf("?");
            String paramsString = articleItem.getUrl().substring(index + 1, articleItem.getUrl().length());
            String[] params = paramsString.split("&");

            if (params != null && params.length > 0) {
                for (int i = 0; i < params.length; i++) {
                    String[] keyValue = params[i].split("=");
                    if (keyValue != null && keyValue.length > 1) {
                        for (int j = 0; j < keyValue.length; j++) {
                            urlParams.put(keyValue[0], keyValue[1]);
                        }
                    }
                }
            }

            String id = urlParams.get("id");//帖子或则话题的id
            String wopaiType = urlParams.get("wopai_type");//判断类型
            String wopaiTag = urlParams.get("wopai_tag");//是否属于圈子的类型

            // Only wopai_tag "1" takes the circle route. Type "1" opens a post and type "2" opens
            // a topic with a blank name. Any other type returns without opening anything. The id
            // must be numeric once its quotes are removed, for example "\"7\"" becomes 7.
            if (!TextUtils.isEmpty(wopaiTag) && "1".equals(wopaiTag)) {

                if ("1".equals(wopaiType)) {// 1：为动态  2：为话题
                    if (!TextUtils.isEmpty(id)) {
                        long wopaiID = Long.parseLong(id.replace("\"", ""));
                        Intent intent1 = new Intent(context, DongTaiDetailActivity.class);
                        intent1.putExtra("wopaiID", wopaiID);
                        intent1.putExtra("fromType", 1);
                        intent1.putExtra("isScrollToComment", false);
                        startActivity(context, intent1);
                    }
                } else if ("2".equals(wopaiType)) {
                    if (!TextUtils.isEmpty(id)) {
                        long wopaiID = Long.parseLong(id.replace("\"", ""));
                        HuaTiBean huaTiBean = new HuaTiBean();
                        huaTiBean.setName("");
                        huaTiBean.setId(wopaiID);

                        Intent composeIntent = new Intent();
                        composeIntent.setClass(context, HuaTiDetailActivity.class);
                        composeIntent.putExtra("huaTiBean", huaTiBean);
                        startActivity(context, composeIntent);
                    }
                }
                return;
            }
        }
        // The default route is the web view loading the item's current URL.
        intent.putExtra("url", articleItem.getUrl());
        startActivity(context, intent);
    }

    /**
     * 刷新 QWY token
     */
    private static void qwyRefreshToken(Context context, QwyCallback qwyCallback) {
        // Sends the stored QWY_MOBILE, or an empty string when none is stored, plus the tenant id.
        // The request runs on the IO scheduler and the result is handled on the main thread.
        DataInvokeUtil.lanmeLorApi.qwyRefreshToken(MMKV.defaultMMKV().getString("QWY_MOBILE", ""),
                        context.getString(R.string.tenantid)).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(JSONObject s) {
                        // A true state with a data object stores data.meta as QWY_TOKEN and then
                        // resumes the caller. A true state without data does nothing. A false
                        // state opens the SMS login screen. Errors are dropped and the callback is
                        // never called.
                        if (s.optBoolean("state")) {
                            JSONObject object = s.optJSONObject("data");
                            if (object != null) {
                                String metaData = object.optString("meta");
                                MMKV.defaultMMKV().putString("QWY_TOKEN", metaData);
                                qwyCallback.onComplete();
                            }
                        } else {
                            Intent qwIntent = new Intent();
                            qwIntent.setClassName(context, "com.fenralia.app.appfactory.activity.sign.LoginYLBySMSActivity");
                            context.startActivity(qwIntent);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
