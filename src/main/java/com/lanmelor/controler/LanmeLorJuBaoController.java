package com.lanmelor.controler;

import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.RxUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

/** Reports (举报) a sub-media author: loads the reasons one can pick and sends the report. */
public class LanmeLorJuBaoController {
    /** The reported_type of an author. */
    public static final String TYPE_AUTHOR = "author";

    /** The reason names, in the server's order; an empty list when they cannot be loaded. */
    public void getReasons(Consumer<List<String>> result) {
        DataInvokeUtil.getLanmeLorApi().getReportTypeList(TYPE_AUTHOR)
                .compose(RxUtils.schedulersTransformer())
                .subscribe(json -> {
                    List<String> reasons = new ArrayList<>();
                    JSONObject data = json.optJSONObject("data");
                    JSONArray meta = data != null ? data.optJSONArray("meta") : null;
                    for (int i = 0; meta != null && i < meta.length(); i++) {
                        JSONObject item = meta.optJSONObject(i);
                        reasons.add(item != null ? item.optString("name") : meta.optString(i));
                    }
                    result.accept(reasons);
                }, e -> result.accept(new ArrayList<>()));
    }

    /** Sends the report; result gets whether the server took it. */
    public void submit(String reason, String authorId, String uid, Consumer<Boolean> result) {
        DataInvokeUtil.getLanmeLorApi().submitReport(reason, authorId, authorId, TYPE_AUTHOR, uid)
                .compose(RxUtils.schedulersTransformer())
                .subscribe(json -> result.accept(json.optBoolean("state")), e -> result.accept(false));
    }
}
