/*
 * Requests one page of a user's invite log, always with 20 entries per page. The reply is
 * delivered as a BaseMessageReciver to the constructor's callback.
 */
package com.fenralia.app.appfactory.utils;

import com.fenralia.app.model.BaseDataReciverHandler;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/** The users this user invited, a page at a time. */
public class InvitationHistoryDataInvoker extends BaseDataInvoker {

    /**
     * The page size is fixed here, so callers choose only the page number.
     */
    private static final int PER_PAGE = 20;

    public InvitationHistoryDataInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        dataReciver = new BaseDataReciverHandler<>(callBack);
    }

    /**
     * page is passed to getInviteLog as given.
     */
    public void getInviteLog(String token, String userId, int page) {
        DataInvokeUtil.getInviteLog(token, userId, page, PER_PAGE, dataReciver, new BaseMessageReciver());
    }
}
