package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.model.BaseNewsListDataReciver;
import com.fenralia.app.newsmodule.model.ReplyListHelper;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/** Loads the replies to a comment, a page at a time. */
public class ReplyCommentListDataInvoker extends BaseDataInvoker {

    public ReplyCommentListDataInvoker(DataInvokeCallBack<?> callBack) {
        dataReciver = new BaseNewsListDataReciver<ReplyListHelper>(callBack);
    }

    public void getReplyCommentList(String uid, int type, String commentId, int page) {
        DataInvokeUtil.getReplyCommentList(uid, type, commentId, String.valueOf(page), dataReciver, new ReplyListHelper());
    }

    /** The replies to a comment on a self-media (community) article. */
    public void getCommunityReplyCommentList(String commentId, int page) {
        DataInvokeUtil.getCommunityReplyCommentList(commentId, String.valueOf(page), null, null, dataReciver, new ReplyListHelper());
    }
}
