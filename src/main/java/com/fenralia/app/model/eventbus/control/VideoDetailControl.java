/*
 * Loads a video article's detail, its start, pause and end ad slots and its read count over the
 * event bus on a background thread. getVideoDetail registers this object and posts a GetDetail
 * event, which the object's own invokeVideoDetail consumes after unregistering. Pause and end ads
 * are posted as separate VideoAdEvents as soon as they load. The start ads travel inside the
 * ResultDetail event, which is posted last, after the read count has been merged into the article.
 */
package com.fenralia.app.model.eventbus.control;

import android.util.Log;

import com.fenralia.app.admode.ssp.bean.SSPAdModel;
import com.fenralia.app.model.eventbus.event.VideoAdEvent;
import com.fenralia.app.model.eventbus.event.VideoDetailEvent;
import com.fenralia.app.model.eventbus.mdoel.InvokeNetailParam;
import com.fenralia.app.model.eventbus.mdoel.afpvideo.AppVideoAdItem;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.model.news.ReadDataReciver;
import com.fenralia.app.model.utils.AdvParse;
import com.fenralia.app.reslib.util.AdApiUtils;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class VideoDetailControl extends BaseControl {
    /**
     * The request parameters are wrapped in a GetDetail-typed event; mark becomes otherData and is
     * echoed on every resulting event.
     */
    public void getVideoDetail(String artId, String nodeId, String userId, Object mark) {
        if (EventBus.getDefault().isRegistered(this) == false) {
            EventBus.getDefault().register(VideoDetailControl.this);
        }
        VideoDetailEvent videoDetailEvent = new VideoDetailEvent(VideoDetailEvent.GetDetail);
        InvokeNetailParam param = new InvokeNetailParam();
        param.articleId = artId;
        param.navigateId = nodeId;
        param.userId = userId;
        param.otherData = mark;
        videoDetailEvent.setData(param);
        EventBus.getDefault().post(videoDetailEvent);
        Log.e("abcde","a_______________");
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void invokeVideoDetail(VideoDetailEvent<String, InvokeNetailParam> detailEvent) {

        // Filtering by type before unregistering keeps the ResultDetail event posted at the end of
        // this method from consuming a registration.
        if (detailEvent.getType() != VideoDetailEvent.GetDetail) return;
        if (EventBus.getDefault().isRegistered(VideoDetailControl.this) == true)
            EventBus.getDefault().unregister(VideoDetailControl.this);
        String result = DataInvokeUtil.sysGetArticleByIdWithUid(detailEvent.getData().articleId
                , detailEvent.getData().navigateId, detailEvent.getData().userId, 1, 1);

        ArticleItemReciver reciver = new ArticleItemReciver();
        reciver.otherData = detailEvent.getData().otherData;
        // The result event is built up front so a parse failure can overwrite its type with a
        // failure text while it still carries the receiver.
        VideoDetailEvent detail = new VideoDetailEvent(VideoDetailEvent.ResultDetail);
        try {
            reciver.readFromJson(new JSONObject(result));
            reciver.state = reciver.articleItem != null;
        } catch (Exception e) {
            e.printStackTrace();
            detail.setType("detail is null");
        }
        Log.e("abcde","abcefgh"+reciver.getOriginData().toString());
        detail.setData(reciver);


        // Each ad slot is fetched by its own blocking request in its own try block, so a failure
        // on one slot still lets the others and the detail event through; no slot is fetched when
        // the ad switch is off.
        if (DataInvokeUtil.OpenAfpAdv) {
            if (reciver.startPositionId > 0) {
                try {
                    String str = "" + reciver.startPositionId;
                    List<AppVideoAdItem> parse = AdvParse.parse((SSPAdModel) AdApiUtils.parseResponse(AdApiUtils.getAdApi()
                            .getImgAdData(AdApiUtils.parseSSPParam(str, AdApiUtils.SSP_ID)).execute(), SSPAdModel.class));
                    // Start-slot ads are not posted alone; they reach subscribers inside the
                    // detail event.
                    detail.adData = parse;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (reciver.pausePositionId > 0) {
                try {
                    String str = "" + reciver.pausePositionId;
                    List<AppVideoAdItem> parse = AdvParse.parse((SSPAdModel) AdApiUtils.parseResponse(AdApiUtils.getAdApi()
                            .getImgAdData(AdApiUtils.parseSSPParam(str, AdApiUtils.SSP_ID)).execute(), SSPAdModel.class));
                    // A pause ad is posted only when the first parsed item is not a video, and
                    // that item is marked as closable first; an empty list or a video item posts
                    // nothing.
                    if (parse.size() > 0 && !parse.get(0).isVideo) {
                        parse.get(0).setCanClose(true);
                        VideoAdEvent pauseAd = new VideoAdEvent(VideoAdEvent.PauseAd);
                        pauseAd.mark = detailEvent.getData().otherData;
                        pauseAd.setData(parse);
                        EventBus.getDefault().post(pauseAd);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (reciver.endPositionId > 0) {
                try {
                    String str = "" + reciver.endPositionId;
                    SSPAdModel appItem = AdApiUtils.parseResponse(AdApiUtils.getAdApi()
                            .getImgAdData(AdApiUtils.parseSSPParam(str, AdApiUtils.SSP_ID)).execute(), SSPAdModel.class);
                    // The end slot's parsed list is posted whole, with no check on its size or on
                    // video items.
                    VideoAdEvent pauseAd = new VideoAdEvent(VideoAdEvent.EndAd);
                    pauseAd.mark = detailEvent.getData().otherData;
                    pauseAd.setData(AdvParse.parse(appItem));
                    EventBus.getDefault().post(pauseAd);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        String stJsonStr = DataInvokeUtil.sysreadStatisticsCMS(detailEvent.getData().articleId, 1);
        ReadDataReciver readDataReciver = new ReadDataReciver();
        readDataReciver.otherData = detailEvent.getData().otherData;
        try {
            // This parse runs even when the statistics response is empty; the failure is printed,
            // and the article's hit count then serves as the fallback below.
            readDataReciver.readFromJson(new JSONObject(stJsonStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!readDataReciver.state && reciver.articleItem != null) {
            readDataReciver.state = true;
            readDataReciver.reads = reciver.articleItem.getHitCount();
        }
        // The read count is written back into the article, so the posted article shows the
        // statistics figure: reads 300 from statistics set the hit count to 300, while the
        // fallback keeps the hit count as it was.
        if (reciver.articleItem != null)
            reciver.articleItem.setHitCount(readDataReciver.reads);
        // Unlike the news version, the detail is posted as a plain, non-sticky event, so only
        // subscribers registered at this moment receive it.
        EventBus.getDefault().post(detail);
        Log.e("abcde","abcefgh2"+((ArticleItemReciver)detail.getData()).getOriginData().toString());
    }

}
