/*
 * Requests pages of comments through DataInvokeUtil and delivers the results to the callback given
 * at construction.
 */
package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.model.BaseNewsListDataReciver;
import com.fenralia.app.newsmodule.model.CommentListDataReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

public class CommentListDataInvoker extends BaseDataInvoker {

    public CommentListDataInvoker(DataInvokeCallBack<? extends BaseMessageReciver> dataInvokeCallBack) {
        // The callback is wrapped once into the inherited dataReciver, which every request below
        // reuses, while each request gets a fresh CommentListDataReciver to fill.
        dataReciver = new BaseNewsListDataReciver<CommentListDataReciver>(dataInvokeCallBack);
    }

    public void getCommentList(int contentType, String contentId, int pageInex, String userId){
        DataInvokeUtil.getCommentList(contentType, contentId, pageInex, userId, "2", dataReciver, new CommentListDataReciver());
    }

    public void getCommentList(int contentType, String contentId, int pageInex, String user_key,String userId){
        DataInvokeUtil.getCommentList(contentType, contentId, pageInex, user_key, userId, dataReciver, new CommentListDataReciver());
    }

    public void getCommunityCommentList(String contentId,int pageInex){
        // The page number is sent as a string, with null for the next two arguments.
        DataInvokeUtil.getCommunityCommentList(contentId,""+pageInex,null,null,dataReciver,new CommentListDataReciver());
    }

    public void getCommentList(String contentId,int pageInex, String userId){
        // Fixes the content type at 1 and passes the literal "2" like the four-argument overload.
        DataInvokeUtil.getCommentList(1,contentId, pageInex,userId,"2",dataReciver,new CommentListDataReciver());
    }
}
