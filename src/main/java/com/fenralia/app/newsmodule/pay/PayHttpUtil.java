/*
 * Fetches an article's paid content and reports it through two optional callbacks.
 */
package com.fenralia.app.newsmodule.pay;

import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.RxUtils;

import org.json.JSONObject;

/** Loads the paid content of an article the user owns (api/payment/.../paid content). */
public class PayHttpUtil {
    public static void getPayArticleContent(String articleId, String goodsId, String userId, String cpsId,
                                            PaidContentListener paidListener, PaidResult result) {
        DataInvokeUtil.getLanmeLorApi().getPayArticleContent(articleId, goodsId, userId, cpsId)
                .compose(RxUtils.schedulersTransformer())
                .subscribe(json -> {
                    JSONObject data = json.optJSONObject("data");
                    // Success needs state true and a data object. PaidMetas is parsed either way,
                    // so a failed answer still gives result metas with null fields.
                    boolean ok = json.optBoolean("state") && data != null;
                    PaidMetas metas = PaidMetas.parse(data);
                    // paidListener hears only of success, and hears it before result. result hears
                    // every outcome, including a transport error, which comes with metas whose
                    // fields are null.
                    if (ok && paidListener != null) paidListener.onPaidContent(metas);
                    if (result != null) result.onResult(ok, metas);
                }, e -> {
                    if (result != null) result.onResult(false, PaidMetas.parse(null));
                });
    }
}
