package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.model.BaseNewsListDataReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/** Loads the content of a link catalog: its data carries the page url (and tag, float button). */
public class NewsUrlFragmentDataInvoker extends BaseDataInvoker {

    public NewsUrlFragmentDataInvoker(DataInvokeCallBack<?> callBack) {
        dataReciver = new BaseNewsListDataReciver<BaseMessageReciver>(callBack);
    }

    private boolean disposed;

    @Override
    public void destory() {
        disposed = true;
        super.destory();
    }

    /** destory was called: the owner is gone and replies are dropped. */
    public boolean isDisposed() {
        return disposed;
    }

    public void getArticleById(String catalogId, int page, int perPage) {
        DataInvokeUtil.getArticleListById(catalogId, page, perPage, null, dataReciver, new BaseMessageReciver());
    }
}
