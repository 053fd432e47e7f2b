/*
 * Fetches the channel categories, parses the answer into a NavigateTagBean with fastjson and hands
 * it to the callback, or calls onError with no detail when any step fails.
 */
package com.fenralia.app.newsmodule.fragment.cebian;

import com.fenralia.app.msgpush.TransUtils;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.RxUtils;

/** Loads the channel categories. */
public class ApiInvoker {

    public interface OnNavigateTagCallback {
        void onSuccess(NavigateTagBean data);

        void onError();
    }

    public void getNavigateTag(OnNavigateTagCallback callback) {
        // The shared api is created on first use, so the request below has an api object to call.
        if (DataInvokeUtil.getLanmeLorApi() == null) DataInvokeUtil.initLanmeLorApi();
        DataInvokeUtil.getLanmeLorApi().getNavigateTag()
                .compose(TransUtils.fastJSonTransform(NavigateTagBean.class))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(callback::onSuccess, e -> callback.onError());
    }
}
