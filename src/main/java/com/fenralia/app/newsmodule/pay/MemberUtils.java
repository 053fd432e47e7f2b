/*
 * Keeps one MemberUtils per user id and uses the LanmeLor API to fetch that user's payment assets
 * and the membership goods, parsing each successful data object with fastjson. Callers get results
 * through callbacks. Registered MemberInfoObserver objects are told only by refreshMemberInfo, or
 * by getMemberInfo with notifyObservers true. The observer list belongs to the instance, so it is
 * lost when getInstance switches to another user.
 */
package com.fenralia.app.newsmodule.pay;

import com.alibaba.fastjson.JSON;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.RxUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The current user's membership: loads it, and tells the observers whenever it is reloaded. */
public class MemberUtils {
    /**
     * Replaced whenever getInstance is asked for a different user id.
     */
    private static MemberUtils instance;
    private final String userId;
    private final List<MemberInfoObserver> observers = new ArrayList<>();

    public interface MemberInfoCallback {
        void onSuccess(MemberInfo info);

        default void onFailed(Object error) {
        }
    }

    public interface VipGoodsCallback {
        void onSuccess(VipGoods goods);

        void onFailed(Object error);
    }

    public interface MemberInfoObserver {
        void onChanged(MemberInfo info);
    }

    private MemberUtils(String userId) {
        this.userId = userId;
    }

    public static synchronized MemberUtils getInstance(String userId) {
        // Example: asking for "42" while the instance holds "42" returns that instance with its
        // observers; asking for "7" builds a new instance with none.
        if (instance == null || !String.valueOf(userId).equals(instance.userId)) instance = new MemberUtils(userId);
        return instance;
    }

    /** Reloads the membership and hands it to every observer. */
    public static void refreshMemberInfo() {
        // Reads the static instance once, so the method does nothing before the first getInstance.
        MemberUtils m = instance;
        if (m == null) return;
        m.getMemberInfo(new MemberInfoCallback() {
            @Override
            public void onSuccess(MemberInfo info) {
                // Observers are walked over a copy, so one can unregister itself inside onChanged.
                for (MemberInfoObserver o : new ArrayList<>(m.observers)) o.onChanged(info);
            }

            @Override
            public void onFailed(Object error) {
                // A failed reload still notifies observers, with an empty MemberInfo that reads as
                // not a member.
                onSuccess(new MemberInfo());
            }
        });
    }

    public void registerMemberInfoObserver(MemberInfoObserver o) {
        // Registering the same observer twice keeps only one entry.
        if (!observers.contains(o)) observers.add(o);
    }

    public void unregisterMemberInfoObserver(MemberInfoObserver o) {
        observers.remove(o);
    }

    /** notifyObservers: the registered observers get the fresh info too. */
    public void getMemberInfo(MemberInfoCallback callback, boolean notifyObservers) {
        if (!notifyObservers) {
            getMemberInfo(callback);
            return;
        }
        getMemberInfo(new MemberInfoCallback() {
            @Override
            public void onSuccess(MemberInfo info) {
                callback.onSuccess(info);
                // The caller is told first, then each observer; failures reach only the caller.
                for (MemberInfoObserver o : new ArrayList<>(observers)) o.onChanged(info);
            }

            @Override
            public void onFailed(Object error) {
                callback.onFailed(error);
            }
        });
    }

    public void getMemberInfo(MemberInfoCallback callback) {
        DataInvokeUtil.getLanmeLorApi().getPayAssets(userId).compose(RxUtils.schedulersTransformer()).subscribe(json -> {
            JSONObject data = json.optJSONObject("data");
            // Success needs state true and a data object. Otherwise the whole JSON answer goes to
            // onFailed, and a transport error passes its Throwable.
            if (json.optBoolean("state") && data != null) {
                callback.onSuccess(JSON.parseObject(data.toString(), MemberInfo.class));
            } else {
                callback.onFailed(json);
            }
        }, callback::onFailed);
    }

    public void getVipGoods(VipGoodsCallback callback) {
        // Passes null where GiveMoneyDialog passes an article's cps id; parsing and failures are
        // handled as in getMemberInfo.
        DataInvokeUtil.getLanmeLorApi().getVipGoods(null).compose(RxUtils.schedulersTransformer()).subscribe(json -> {
            JSONObject data = json.optJSONObject("data");
            if (json.optBoolean("state") && data != null) {
                callback.onSuccess(JSON.parseObject(data.toString(), VipGoods.class));
            } else {
                callback.onFailed(json);
            }
        }, callback::onFailed);
    }
}
