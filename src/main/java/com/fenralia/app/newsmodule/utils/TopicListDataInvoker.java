package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.TopicDetailDataReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/** Loads a topic's (album's) article pages, answered as TopicDetailDataReciver. */
public class TopicListDataInvoker extends NewsListDataInvoker {

    public TopicListDataInvoker(DataInvokeCallBack<? extends BaseMessageReciver> invokeCallBack) {
        super(invokeCallBack);
    }

    /** The topic by its special (catalog) id. */
    public void getTopicDetailById(String topicId, int page, int perPage) {
        DataInvokeUtil.getTopicDetailById(topicId, page, perPage, dataReciver, new TopicDetailDataReciver());
    }

    /** The topic by its article id, for the given user and parent catalog. */
    public void getArticleById(String articleId, String userId, String parentId, int page, int perPage) {
        DataInvokeUtil.getArticleByIdWithUid(articleId, userId, parentId, page, perPage, dataReciver, new TopicDetailDataReciver());
    }
}
