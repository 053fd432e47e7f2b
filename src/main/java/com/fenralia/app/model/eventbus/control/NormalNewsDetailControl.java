/*
 * Loads an article's detail and its read statistics for a news detail screen through the event
 * bus, on a background thread, and answers a separate query about whether a user has liked an
 * article. getDetail registers this object, then posts a parameter object that the object's own
 * invokeDetail picks up. Each handler unregisters the object before it runs, so one registration
 * serves one request. Results come back as events: the article receiver is posted sticky, the read
 * data as a plain event, and the like result as a sticky event.
 */
package com.fenralia.app.model.eventbus.control;

import android.text.TextUtils;

import com.fenralia.app.model.SupportReciver;
import com.fenralia.app.model.eventbus.event.AdEvent;
import com.fenralia.app.model.eventbus.event.GetSupportEvent;
import com.fenralia.app.model.eventbus.mdoel.InvokeNetailParam;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.model.news.ReadDataReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class NormalNewsDetailControl extends NormalNewsAdControl {
    public boolean canConsecutiveSupport = true;


    /**
     * Registering before posting is what lets this object's own handler receive the parameters;
     * the long id becomes a string by concatenation, so 42 becomes "42".
     */
    public void getDetail(long articleId, String positionId, String userId, Object otherData) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        InvokeNetailParam param = new InvokeNetailParam();
        param.articleId = articleId + "";
        param.userId = userId;
        param.navigateId = positionId;
        param.otherData = otherData;
        EventBus.getDefault().post(param);
    }

    /**
     * The check runs before unregistering because this handler posts its own Result-type events
     * sticky, and a sticky event is handed back on the next registration; skipping it early leaves
     * that registration free for a real request.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public int InvokeIsSupport(GetSupportEvent supportEvent) {
        if (supportEvent.getType() == GetSupportEvent.Result) return -1;
        if (EventBus.getDefault().isRegistered(NormalNewsDetailControl.this))
            EventBus.getDefault().unregister(NormalNewsDetailControl.this);
        String articleId = supportEvent.articleId;
        String userId = supportEvent.userId;
        Object mark = supportEvent.timeStamp;
        // The answer carries the caller's timeStamp back unchanged, so the caller can match it to
        // its request; it is posted on every path, including an empty response or a parse failure.
        GetSupportEvent support = new GetSupportEvent(GetSupportEvent.Result);
        support.timeStamp = mark;
        String str = DataInvokeUtil.getArticleSupport(articleId, userId, 1, null);
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject json = new JSONObject(str);
                SupportReciver reciver = new SupportReciver();
                reciver.readFromJson(json);
                support.isSupport = reciver.isSupport;
                EventBus.getDefault().postSticky(support);
                return reciver.isSupport;
            } catch (Exception e) {
                EventBus.getDefault().postSticky(support);
                return 0;
            }
        } else {
            EventBus.getDefault().postSticky(support);
            return 0;
        }
    }

    /**
     * Runs on an EventBus background thread, so the blocking data calls stay off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void invokeDetail(InvokeNetailParam param) {
        if (EventBus.getDefault().isRegistered(NormalNewsDetailControl.this))
            EventBus.getDefault().unregister(NormalNewsDetailControl.this);
        String artid = param.articleId;
        String userId = param.userId;
        String str = DataInvokeUtil.sysGetArticleByIdWithUid(artid, param.navigateId, userId, 1, 1);
        String stJsonStr = DataInvokeUtil.sysreadStatisticsCMS(artid, 1);
        ArticleItemReciver reciver = new ArticleItemReciver();
        reciver.otherData = param.otherData;
        try {
            reciver.readFromJson(new JSONObject(str));
            // The state is true only when parsing produced an article; a parse failure is printed
            // and leaves the state as it was.
            reciver.state = reciver.articleItem != null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArticleItem articleItem = reciver.articleItem;
        // An ad request is handed to the parent's ad handling only when the article names a
        // positive ad position and the global ad switch is on; otherData goes with it so the
        // result can be matched to this screen.
        if (reciver.adPositionId > 0 && DataInvokeUtil.OpenAfpAdv) {
            AdEvent detailAdEvent = new AdEvent<>(AdEvent.AdEventType.INVOKE_DETAIL, reciver.adPositionId + "");
            detailAdEvent.otherData = param.otherData;
            handleNormalDetailAdEvent(detailAdEvent);
        }
        // The article is posted sticky, so a subscriber that registers after this moment still
        // receives the latest article.
        EventBus.getDefault().postSticky(reciver);

        ReadDataReciver readDataReciver = new ReadDataReciver();
        readDataReciver.otherData = param.otherData;
        try {
            if (!TextUtils.isEmpty(stJsonStr))
                readDataReciver.readFromJson(new JSONObject(stJsonStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the statistics call gave no usable result but the article exists, its hit count is
        // used instead: empty statistics and a hit count of 120 give reads 120 with state true.
        if (!readDataReciver.state && reciver.articleItem != null) {
            readDataReciver.state = true;
            readDataReciver.reads = reciver.articleItem.getHitCount();
        }
        EventBus.getDefault().post(readDataReciver);

    }

}
