/*
 * Sends a member's chosen interest tags to the server as one comma-separated string. The parsed
 * BaseMessageReciver goes to the callback given at construction, through the dataReciver handler
 * set up there.
 */
package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.BaseDataReciverHandler;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/** Saves the interest tags a member chose (names, comma-separated). */
public class InterestInvoker extends BaseDataInvoker {

    public InterestInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        dataReciver = new BaseDataReciverHandler<>(callBack);
    }

    public void addInsterestTag(String userId, String tagList) {
        DataInvokeUtil.addInterestTag(userId, tagList, dataReciver, new BaseMessageReciver());
    }
}
