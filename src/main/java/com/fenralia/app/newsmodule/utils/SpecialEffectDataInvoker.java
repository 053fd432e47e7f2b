/*
 * Requests one page of the special-effect articles for an id and passes the reply, parsed as
 * ArticleListData, to the callback given to the constructor.
 */
package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.model.BaseNewsListDataReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/** Loads the articles of a column's special effect (the second floor): api/content/list/{id}/special-effect. */
public class SpecialEffectDataInvoker extends BaseDataInvoker {

    public SpecialEffectDataInvoker(DataInvokeCallBack<?> callBack) {
        dataReciver = new BaseNewsListDataReciver(callBack);
    }

    public void getSpecialEffect(int page, int pageSize, String articleId) {
        // page and pageSize go to the request unchanged, and each call parses its reply into a new
        // ArticleListData.
        DataInvokeUtil.getSpecialEffect(page, pageSize, articleId, dataReciver, new ArticleListData());
    }
}
