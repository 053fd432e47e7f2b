package com.fenralia.app.nav2;

import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/**
 * Loads the hot searches (api/content/search-hot) for the top bar's search boxes and hands the
 * answer to callback: type 1 hot words, 2 hot articles, anything else both.
 */
public class SearchDataInvoker {
    private final DataInvokeCallBack<BaseMessageReciver> callback;

    public SearchDataInvoker(DataInvokeCallBack<BaseMessageReciver> callback) {
        this.callback = callback;
    }

    public void getSearchHot(int type) {
        DataInvokeUtil.hotSearch(type == 1 ? "1" : (type == 2 ? "2" : ""), new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Success(BaseMessageReciver result) {
                if (callback != null) callback.success(result);
            }

            @Override
            public void Failure(Object error) {
                if (callback != null) callback.fault(error);
            }

            @Override
            public void otherData(String data) {
                Failure(data);
            }
        }, new BaseMessageReciver());
    }
}
