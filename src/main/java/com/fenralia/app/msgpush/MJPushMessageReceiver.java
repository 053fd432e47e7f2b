/*
 * Handles JPush callbacks: custom messages are only logged, displayed notifications are reported
 * to TYReportManager, and a tapped notification is turned into an Intent for a detail screen.
 * openActivity parses the notification extras as JSON and copies their fields into an ArticleItem
 * and into Intent extras. It then picks the target activity by the category string and, for other
 * categories, by the numeric type. Several targets need a network or lookup result first, so those
 * branches start the activity from a callback and return before the final startActivity. An
 * exception in the try block falls back to bringing the app's task forward or launching the app.
 */
package com.fenralia.app.msgpush;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.torvarex.project.shanshipin.activity.TikTokActivity;
import com.gardavia.bean.HeBeiLiveDetail;
import com.fenralia.app.assembly.util.FileUtil;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.CustomPushBuilder;
import com.fenralia.app.model.utils.OtherConfigUtil;
import com.fenralia.app.newsmodule.activity.BaseAudioActivityHalf;
import com.fenralia.app.newsmodule.fragment.baoliao.api.SpiderCmsApi;
import com.fenralia.app.newsmodule.utils.NewsDetailInvoker;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.RxUtils;
import com.tencent.mmkv.MMKV;
import com.track.TYReportManager;
import com.utils.PushKit;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MJPushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);

        //这里收到的是，推送的消息
        Log.d("MJPushMessageReceiver", "onMessage " + customMessage.toString());

    }

    @Override
    public void onNotifyMessageArrived(Context context, cn.jpush.android.api.NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        //这里收到的是，调用系统api show处的消息
        Log.d("MJPushMessageReceiver", "onNotifyMessageArrived " + notificationMessage.toString());

        // The title, message id and content are passed along with the notification type (turned
        // into a string), app id and target package; the empty string fills a slot this callback
        // has no value for.
        TYReportManager.getInstance().pushShow(notificationMessage.notificationTitle,
                notificationMessage.msgId,
                notificationMessage.notificationContent,
                "应用内push",
                "",
                "" + notificationMessage.notificationType, notificationMessage.appId,
                notificationMessage.targetPkgName);
    }


    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        super.onNotifyMessageOpened(context, message);
        Log.d("MJPushMessageReceiver", "onNotifyMessageOpened " + message.toString());
        openActivity(context, message.notificationExtras, message.notificationTitle, message.notificationContent);
    }

    /**
     * Builds one Intent and reuses it through every branch, so extras set early reach whichever
     * activity is chosen. Asynchronous branches capture the same intent and context and start it
     * later.
     */
    private void openActivity(Context context, String notificationExtras, String title, String content) {
        Intent intent = new Intent();
        try {
            //app 不在前台时先初始化配置
            if (!CustomPushBuilder.isRunFrontApp(context)) {
                FileUtil.initPackage(context);
                SocialShareControl.initAppKey((android.app.Application) context.getApplicationContext());
                AppFactoryGlobalConfig.initilizeAppGlobalConfig4Local(context);
                OtherConfigUtil.readBuffer(context);
            }


            // The JSONObject constructor throws on null or malformed extras, which jumps straight
            // to the fallback in the catch block.
            JSONObject jsonObject = new JSONObject(notificationExtras);

            // optString returns an empty string when unique_key is absent, so the click callback
            // always gets a non-null key.
            PushKit.INSTANCE.pushClickCallBack(context, jsonObject.optString("unique_key"));

            Log.e("PushClickReceiver", notificationExtras);

            String collection_type;
            String navigate_id = jsonObject.optString("navigate_id");
            int type = jsonObject.optInt("type");
            String url = jsonObject.optString("url");
            String referSourceID = jsonObject.optString("ReferSourceID");
            // Without a summary key the notification title doubles as the summary.
            String summary = jsonObject.optString("summary", title);
            String article_id = jsonObject.optString("article_id");
            String referTarget = jsonObject.optString("ReferTarget");
            // Defaults keep missing flags at "0" or 0 instead of failing.
            String isComment = jsonObject.optString("isComment", "0");
            int isAdvertisement = jsonObject.optInt("isAdvertisement", 0);
            int isBarrage = jsonObject.optInt("isBarrage", 0);

            // Reports the click with the same channel label as the show event, plus url, type and
            // navigate_id.
            TYReportManager.getInstance().pushClick(title, referSourceID,
                    content,
                    "应用内push",
                    url,
                    "" + type, navigate_id, title);
            // optString never returns null, so the string switch below is safe to run; a missing
            // category becomes "" and goes to the type-based default branch.
            collection_type = jsonObject.optString("category");
            CatalogItem catalogItem = new CatalogItem();
            catalogItem.setCatid(navigate_id);
            catalogItem.setCatalog_type(collection_type);
            intent.putExtra("category", collection_type);
            intent.putExtra("navigate_id", navigate_id);
            ArticleItem data = new ArticleItem();
            try {
                // A non-numeric article_id leaves the item's id at its default and routing carries
                // on.
                data.setId(Long.parseLong(article_id));
            } catch (Exception e) {
                //可以不考虑
            }
            // When ReferTarget is missing, a numeric article_id is used instead, otherwise 0.
            long ReferTarget = jsonObject.optLong("ReferTarget", article_id.matches("-?\\d{1,18}") ? Long.parseLong(article_id) : 0L);

            data.setSummary(summary);
            data.setTitle(title);
            data.setUrl(url);
            data.setIsAdvertisement(isAdvertisement);
            data.setIsBarrage(isBarrage);
            data.setReferSourceID(referSourceID);
            data.setIsComment(isComment);
            data.setType(type);
            intent.putExtra("article_id", article_id);
            intent.putExtra("summary", summary);
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            intent.putExtra("isAdvertisement", isAdvertisement);
            intent.putExtra("isBarrage", isBarrage);
            intent.putExtra("ReferSourceID", referSourceID);
            intent.putExtra("isComment", isComment);

            intent.putExtra("title", title);
            intent.putExtra("content", content);
            intent.putExtra("type", type);

            // Flags must be set before any startActivity, including the ones fired later from
            // callbacks, because all of them use this intent.
            MJPushMessageReceiver.setIntentFlag(context, intent);

            // Category decides first; only categories not matched here fall through to the switch
            // on type.
            switch (collection_type) {
                case "7"://直接链接
                    intent.putExtra("url", url);
                    intent.putExtra("share", true);
                    intent.putExtra("tag", jsonObject.optInt("tag", 1));

                    // The ArticleItem is updated here, but this branch does not put it into the
                    // intent.
                    data.setType(100862);
                    data.setLinkNews(false);
                    intent.setClassName(context, "com.fenralia.app.newsmodule.activity.ActivityDetailPage");
                    break;
                case "16":
                    catalogItem.setCatname((jsonObject.optString("catname", "")));
                    String catid = jsonObject.optString("catid", "");
                    CatalogItem chindItem = new CatalogItem();
                    chindItem.setCatname(title);
                    chindItem.setCatid(catid);
                    // Type 11 picks a different catalog style for the child item; every other type
                    // gets the first style.
                    if (type == 11) {
                        chindItem.setCatalogStyle(100002);
                    } else {
                        chindItem.setCatalogStyle(100001);
                    }
                    intent.putExtra("data", chindItem);
                    intent.putExtra("catalog", catalogItem);
                    intent.setClassName(context, "com.fenralia.app.newsmodule.activity.AlbumItemDetailFragmentActivity");
                    break;
                case "202":
                    // A non-numeric article_id makes parseLong throw here, which leads to the
                    // catch block's fallback.
                    intent.putExtra("quakeId", article_id != null ? Long.parseLong(article_id) : 0L);
                    intent.setClassName(context, "com.fenralia.app.appfactory.earthquake.EarthquakeMapActivity");
                    // Started right here and returned, so the shared startActivity at the end does
                    // not run a second time.
                    context.startActivity(intent);
                    return;
                case "201":
                    Map<String, Object> hashMap = new HashMap<>();
                    UserInfo userInfo = UserInfo.getUserInfo(context);
                    if (userInfo != null) {// 已登录
                        // The request map carries a fixed reply count and the logged-in user's id;
                        // the category string is passed as the first argument.
                        hashMap.put("backReplyNumber", 4);
                        hashMap.put("userId", userInfo.userid);
                        String id = article_id;
                        // The response JSON is parsed into JsbDetailData by TransUtils and
                        // switched to the app's schedulers; the activity opens only from onNext.
                        DataInvokeUtil.getLanmeLorApi().getJsbDetailData(collection_type, hashMap)
                                .compose(TransUtils.fastJSonTransform(JsbDetailData.class))
                                .compose(RxUtils.schedulersTransformer())
                                .subscribe(new Observer<JsbDetailData>() {

                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(JsbDetailData data) {
                                        // Nothing is opened when the response has no data object.
                                        JsbBean bean = data.getData();
                                        Log.e("PushClickReceiverData", String.valueOf(bean));
                                        if (bean != null) {
                                            Log.e("PushClickReceiverData", bean.getId() + "////" + id);
                                            // The id extra is an int parsed from article_id; an
                                            // empty id becomes 0.
                                            int idsss = !TextUtils.isEmpty(id) ? Integer.parseInt(id) : 0;
                                            intent.putExtra("id", idsss);
                                            intent.setClassName(context, "com.fenralia.app.appfactory.fragment.jishibang.JsbDetailActivity");
                                            context.startActivity(intent);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // A failed request only shows a toast; the app is not
                                        // brought forward.
                                        ToastUtil.show(context, "获取信息详情异常");
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                        // Returns so the final startActivity does not fire before the request
                        // answers.
                        return;
                    } else {
                        // Without a logged-in user no request is made and the switch is left with
                        // a toast.
                        ToastUtil.show(context, "获取用户信息异常");
                    }
                    break;
                default:
                    switch (type) {
                        case 1: {//图文
                            intent.setClassName(context, "com.fenralia.app.newsmodule.activity.ImageTextDetailActivity2");
                        }
                        break;
                        case 2: {
                            intent.setClassName(context, "com.fenralia.app.newsmodule.activity.GroupPhotoNewsDetailActivity");
                        }
                        break;
                        case 3://视频直播
                        {
                            intent.setClassName(context, "com.fenralia.app.newsmodule.activity.VideoLiveDetailActivity");
                        }
                        break;
                        case 4:
                        case 16: {
                            // Types 4 and 16 open the web page with share and collection enabled;
                            // only type 16 also gets tag 2.
                            intent.putExtra("url", url);
                            intent.putExtra("share", true);
                            if (type != 15) {
                                intent.putExtra("collection", true);
                            }
                            if (type == 16 || type == 15) {
                                intent.putExtra("tag", 2);
                            }
                            intent.setClassName(context, "com.fenralia.app.newsmodule.activity.WebViewPageActivity");
                        }
                        break;
                        case 5: {//视频
                            // Videos whose url contains this path are fetched by article id and
                            // opened in TikTokActivity as a one-item list at index 0; the return
                            // skips the normal video screen.
                            if (url != null && url.contains("19/19js/dsp/")) {
                                String id = article_id;
                                ArrayList<ArticleItem> dataList = new ArrayList<>();
                                new NewsDetailInvoker(new DataInvokeCallBack<ArticleItemReciver>() {
                                    @Override
                                    public void success(ArticleItemReciver data) {
                                        if (data != null && data.state) {
                                            dataList.add(data.articleItem);
                                            TikTokActivity.startActivity(context, dataList, 0, "", 1, 1);
                                        }
                                    }

                                    @Override
                                    public void fault(Object error) {

                                    }
                                }).getArticleById(id, "", "");
                                return;
                            }
                            // The stored list style, default 1, chooses between the horizontal
                            // short-video screen (value 4) and the standard video detail screen.
                            if (MMKV.defaultMMKV().getInt("CONTENT_LIST_MICRO_LIVE", 1) == 4) {
                                intent.setClassName(context, "com.torvarex.project.shanshipin.activity.ShanShiPinVideoVodHorizontalStyleActivity");
                            } else {
                                intent.setClassName(context, "com.fenralia.app.newsmodule.activity.VideoVodDetailActivity");
                            }
                        }
                        break;
                        case 8:
                            data.setType(8);
                            intent.putExtra("url", url);
                            intent.putExtra("collection", true);
                            intent.putExtra("share", true);
                            intent.setClassName(context, "com.fenralia.app.newsmodule.activity.WebViewPageActivity");
                            break;
                        case 13://全景视频
                            intent.setClassName(context, "com.fenralia.app.newsmodule.activity.VideoVodVRDetailActivity");
                            break;
                        case 28:
                            intent.setClassName(context, "com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvDetailActivity");
                            break;
                        case 10: //音频直播
                            // With audio style 1 the live room is looked up first, and the
                            // callback picks the chat-room or half-screen activity before starting
                            // it; the return leaves the start to that callback.
                            if (MMKV.defaultMMKV().getInt("AUDIO_STYLE", 0) == 1) {
                                BaseAudioActivityHalf.isChartRoom(context, article_id, (isChatRoom, author) -> {
                                    if (isChatRoom) {
                                        intent.setClassName(context, "com.fenralia.app.newsmodule.activity.NewAudioLiveActivity");
                                        intent.putExtra("AUTHOR", author);
                                    } else {
                                        intent.setClassName(context, "com.fenralia.app.newsmodule.activity.AudioLiveDetailActivityHalf");
                                    }
                                    context.startActivity(intent);
                                });

                                return;
                            } else {
                                intent.setClassName(context, "com.fenralia.app.newsmodule.activity.AudioLiveDetailActivity");
                            }
                            break;
                        case 11: //音频
                            if (MMKV.defaultMMKV().getInt("AUDIO_STYLE", 0) == 1) {
                                intent.setClassName(context, "com.fenralia.app.newsmodule.activity.AudioVodDetailActivityHalf");
                            } else {
                                intent.setClassName(context, "com.fenralia.app.newsmodule.activity.AudioVodDetailActivity");
                            }
                            break;
                        case 15:// 微直播
                            // With list style 4 the micro-live screen opens at once through the
                            // final startActivity; otherwise the live detail is requested.
                            if (MMKV.defaultMMKV().getInt("CONTENT_LIST_MICRO_LIVE", 1) == 4) {
                                intent.setClassName(context, "com.torvarex.project.shanshipin.activity.ShanShiPinMicroLiveActivity");
                                break;
                            }
                            SpiderCmsApi.getSpiderCmsApi(context).getLiveDetail(article_id).enqueue(new Callback<HeBeiLiveDetail>() {
                                @Override
                                public void onResponse(Call<HeBeiLiveDetail> call, Response<HeBeiLiveDetail> response) {
                                    if (response != null && response.body() != null && response.body().getData() != null) {
                                        // Live style 2 opens the streamer player; any other style
                                        // opens the detail page, and a response without data opens
                                        // nothing.
                                        if (response.body().getData().getLiveStyle() == 2) {
                                            intent.setClassName(context, "com.torvarex.moudle_live.LivePlayActivity");
                                            context.startActivity(intent);
                                            Log.e("liming:", "跳转主播秀");
                                        } else {
                                            intent.setClassName(context, "com.gardavia.HeBeiXMLDetailActivity");
                                            Log.e("liming:", "跳转微直播");
                                            context.startActivity(intent);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<HeBeiLiveDetail> call, Throwable t) {
                                    // A failed request is only logged.
                                    Log.e("liming:", "接口异常");
                                }
                            });
                            break;
                        case 17://电视剧
                        {
                            intent.setClassName(context, "com.fenralia.app.newsmodule.adaptor.movie.MovieVodDetailActivity");
                            break;
                        }
                        case 18: {//来自sdk的链接
                            JSONObject json = jsonObject.optJSONObject("sdkInfo");
                            // Only an sdkInfo flagged for this SDK sets the player activity and
                            // puts the ArticleItem, with its sdkPara, into the intent.
                            if ("bst_sdk".equals(json.optString("sdkFlag", ""))) {
                                data.sdkPara = json.optString("sdkPara", "");
                                intent.setClassName(context, "com.jiangxi.movie.PlayerActivity");
                                intent.putExtra("data", data);
                            }
                            break;
                        }
                        case 19: {//爆料
                            intent.setClassName(context, "com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoDetailActivity");
                            // A referTarget that is not a number leaves the id at 0, and the page
                            // is still opened with the url.
                            long id = 0;
                            try {
                                id = Long.parseLong(referTarget);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e("CustomPushBuilder", "build  type is bao liao but referTarget deal error");
                            }
                            intent.putExtra("id", id);
                            intent.putExtra("url", url);

                            break;
                        }
                        case 20://投诉待处理新闻详情
                            intent.setClassName(context, "com.dralania.activity.PoliticsItemDetailActivity");
                            // This is the long derived above from ReferTarget or article_id.
                            intent.putExtra("id", ReferTarget);
                            intent.putExtra("share_url", url);
                            break;
                        case 21://剧集
                            // The catalog built from navigate_id and category is passed under
                            // "cdata".
                            intent.putExtra("cdata", catalogItem);
                            intent.setClassName(context, "com.fenralia.app.newsmodule.drama.DramaPlayActivity");
                            break;
                        default:
                            // An unknown type throws on purpose so the catch block opens the app
                            // instead of a detail page.
                            throw new Exception("abc");
                    }
                    break;
            }

            // Reached by every branch that breaks instead of returning; the intent holds whatever
            // class name that branch set.
            context.startActivity(intent);

        } catch (Exception e) {
            // Any failure in parsing, parsing numbers or starting an activity ends here and falls
            // back to opening the app itself.
            Log.e("MJPushMessageReceiver:", "Exception:" + e.getMessage());
            e.printStackTrace();
            //打开app
            if (CustomPushBuilder.isRunFrontApp(context)) {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // Scans up to 100 running tasks and moves the first one whose top activity belongs
                // to this package to the front; if none matches, nothing opens.
                List<ActivityManager.RunningTaskInfo> mRecent = activityManager.getRunningTasks(100);
                for (ActivityManager.RunningTaskInfo info : mRecent) {
                    if (info.topActivity.getPackageName().equals(context.getPackageName())) {
                        activityManager.moveTaskToFront(info.id, 0);
                        return;
                    }
                }
            } else {
                // When the app is not in front, its launcher intent is started as a main/launcher
                // entry.
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                launchIntent.setAction(Intent.ACTION_MAIN);
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                context.startActivity(launchIntent);
            }
        }
    }

    /**
     * Builds and shows a local notification through CustomPushBuilder with the given id, title,
     * content and extras; any failure is printed and dropped.
     */
    private void openNotification(Context context, int notificationId, String title, String content, String extras) {
        try {
            CustomPushBuilder.build(title, content, extras, notificationId, context, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the intent as coming from a push. NEW_TASK is added when the app counts as in
     * front, per CustomPushBuilder, or when the context is not an activity.
     */
    protected static void setIntentFlag(Context context, Intent intent) {
        // Every intent routed from a push carries this marker.
        intent.putExtra("ISPUSH_TAG", true);

        if (CustomPushBuilder.isRunFrontApp(context) || !(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }
}
