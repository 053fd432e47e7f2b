/*
 * The constructor wraps the callback once in a BaseDataReciverHandler. Each page request passes
 * that handler to DataInvokeUtil along with an empty SubUserReceiver to parse into.
 */
package com.fenralia.app.model.login;

import com.fenralia.app.model.BaseDataReciverHandler;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.SubUserReceiver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/** Fetches a page of the users a new member is offered to subscribe to. */
public class SubUserInvoker extends BaseDataInvoker {

    public SubUserInvoker(DataInvokeCallBack<SubUserReceiver> callBack) {
        dataReciver = new BaseDataReciverHandler<>(callBack);
    }

    public void getSubFindPage(String userId, String token, int page, String authorization) {
        // A fresh receiver per call keeps the parsed state of one page out of the next.
        DataInvokeUtil.getSubFindPage(userId, token, page, authorization, dataReciver, new SubUserReceiver());
    }
}
