package com.fenralia.app.newsmodule.utils;

import android.os.Handler;
import android.os.Looper;

import com.fenralia.app.cloud.ijkplayersdk.obj.AdItem;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.model.BaseNewsListDataReciver;

import java.util.ArrayList;
import java.util.List;

/** Ads stand-in for a player's start / pause / end ads: ads are not served, so every answer is "no ads". */
public class AdDataInvoker extends BaseDataInvoker {

    public AdDataInvoker(DataInvokeCallBack<?> callBack) {
        dataReciver = new BaseNewsListDataReciver<AdDataReciver>(callBack);
    }

    /** type 1 start, 2 pause, 3 end; answered (empty) on the main thread */
    public void getVideoAd(String catalogId, String adHost, String tenantId, int type) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (dataReciver != null) dataReciver.Success(new AdDataReciver());
        });
    }

    public static class AdDataReciver extends BaseMessageReciver {
        public List<AdvItemX> adList = new ArrayList<>();

        /** A player ad. */
        public static class AdvItemX extends AdItem {
            private boolean canClose;

            public void setCanClose(boolean canClose) {
                this.canClose = canClose;
            }
        }
    }
}
