/*
 * Requests the child catalogs of a navigate and passes the parsed NavigateListReciver to the
 * callback given at construction.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.model.BaseNewsListDataReciver;
import com.fenralia.app.newsmodule.model.NavigateListReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/** Loads the child navigates (catalogs) of a navigate. */
public class NavigateDataInvoker extends BaseDataInvoker {

    public NavigateDataInvoker(DataInvokeCallBack<NavigateListReciver> callBack) {
        dataReciver = new BaseNewsListDataReciver<NavigateListReciver>(callBack);
    }

    public void invokeChildNavigate(String navigateId, Context context) {
        invokeChildNavigate(navigateId, context, false);
    }

    /** withOwn: the navigate itself comes back first, before its children */
    public void invokeChildNavigate(String navigateId, Context context, boolean withOwn) {
        // The flag goes to the server as 1 or 0, and the one-argument form sends 0, so only the
        // children come back. The context parameter is not used by the request.
        DataInvokeUtil.getNavigateChildren(navigateId, withOwn ? 1 : 0, dataReciver, new NavigateListReciver());
    }
}
