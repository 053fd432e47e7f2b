package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.assembly.interfaces.IJsonParsable;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.model.BaseNewsListDataReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * Loads the content of a detail page's component (related news, programs, comments, tip-offs):
 * api/content/component/{componentId}. A page or perPage of 0 leaves it to the server.
 */
public class ComponentRelativeInvoker extends BaseDataInvoker {

    public ComponentRelativeInvoker(DataInvokeCallBack<?> callBack) {
        dataReciver = new BaseNewsListDataReciver<IJsonParsable>(callBack);
    }

    /** Related articles. */
    public void getContentComponent(String componentId, String articleId, String uid, String vid, int source, int page, int perPage) {
        DataInvokeUtil.contentComponent(componentId, articleId, uid, vid, source, null, page, perPage, dataReciver, new ArticleListData());
    }

    /** Parsed into reciver. */
    public void getContentComponent(String componentId, String articleId, String uid, String vid, int page, int perPage, int source, IJsonParsable reciver) {
        DataInvokeUtil.contentComponent(componentId, articleId, uid, vid, source, null, page, perPage, dataReciver, reciver);
    }

    /** The tip-offs of a tip-off catalog. */
    public void getContentComponent(String componentId, String articleId, String uid, String vid, String tipoffCatalogId, int page, int perPage, int source, IJsonParsable reciver) {
        DataInvokeUtil.contentComponent(componentId, articleId, uid, vid, source, tipoffCatalogId, page, perPage, dataReciver, reciver);
    }
}
