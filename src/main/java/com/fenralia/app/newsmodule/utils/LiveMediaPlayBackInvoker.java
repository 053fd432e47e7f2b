package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.model.BaseNewsListDataReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/** Asks for the look-back (replay) address of a live stream between two times (api/content/look-back). */
public class LiveMediaPlayBackInvoker extends BaseDataInvoker {

    public LiveMediaPlayBackInvoker(DataInvokeCallBack<?> callBack) {
        dataReciver = new BaseNewsListDataReciver<BaseMessageReciver>(callBack);
    }

    /** startTime / endTime in milliseconds; endTime 0 for "until now" */
    public void getLiveUrlPlayBackUrl(String url, String cdnCode, long startTime, long endTime) {
        DataInvokeUtil.getLiveUrlPlayBackUrl(url, cdnCode, startTime, endTime, dataReciver, new BaseMessageReciver());
    }
}
