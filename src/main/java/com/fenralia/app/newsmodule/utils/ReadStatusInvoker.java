package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ReadDataReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.model.BaseNewsListDataReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/** Reports a read of an article (api/content/read); the reply carries the read count. */
public class ReadStatusInvoker extends BaseDataInvoker {

    public ReadStatusInvoker(DataInvokeCallBack<?> callBack) {
        dataReciver = new BaseNewsListDataReciver<ReadDataReciver>(callBack);
    }

    public void readStatistics(String articleId, int reads) {
        DataInvokeUtil.readStatistics(articleId, reads, dataReciver, new ReadDataReciver());
    }

    /** shareType: 0 like, 1 share, 2 dislike, 3 tread; negative leaves it out */
    public void readStatistics(String articleId, int reads, int shareType) {
        DataInvokeUtil.readStatisticsCMS(articleId, reads, shareType, dataReciver, new ReadDataReciver());
    }
}
