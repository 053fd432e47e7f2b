/*
 * Requests one page of the comments a user wrote through user_comment. The reply is parsed into a
 * UserCommentDataReciver, and the constructor's callback receives that type.
 */
package com.fenralia.app.appfactory.utils;

import com.fenralia.app.model.BaseDataReciverHandler;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.model.UserCommentDataReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/** The comments a user wrote, a page at a time. */
public class UserCommentListDataInvoker extends BaseDataInvoker {

    public UserCommentListDataInvoker(DataInvokeCallBack<UserCommentDataReciver> callBack) {
        dataReciver = new BaseDataReciverHandler<>(callBack);
    }

    public void getCommentList(String userId, int page) {
        // page goes to the server as given; no page size is passed from here.
        DataInvokeUtil.user_comment(userId, page, dataReciver, new UserCommentDataReciver());
    }
}
