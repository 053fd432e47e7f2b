/*
 * Requests one page of selectable interest tags. The reply is parsed into a new FollowDataReceiver
 * and reaches the callback through the handler built in the constructor, which every call of this
 * invoker shares.
 */
package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.BaseDataReciverHandler;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.FollowDataReceiver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/** Loads a page of the interest tags a member can choose. */
public class GetInterestInvoker extends BaseDataInvoker {

    public GetInterestInvoker(DataInvokeCallBack<FollowDataReceiver> callBack) {
        dataReciver = new BaseDataReciverHandler<>(callBack);
    }

    public void getInterestTagList(int page, int perPage) {
        DataInvokeUtil.getInterestTagList(page, perPage, dataReciver, new FollowDataReceiver());
    }
}
