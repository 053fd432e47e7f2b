package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.model.BaseNewsListDataReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/** Actions on a comment of a comment list (api/comment/...). */
public class UpvoteCommentDataInvoker extends BaseDataInvoker {

    public UpvoteCommentDataInvoker(DataInvokeCallBack<?> callBack) {
        dataReciver = new BaseNewsListDataReciver<BaseMessageReciver>(callBack);
    }

    /** Deletes the user's own comment or reply. */
    public void deleteComment(String commentId, String uid) {
        DataInvokeUtil.deleteComment(commentId, uid, dataReciver, new BaseMessageReciver());
    }
}
