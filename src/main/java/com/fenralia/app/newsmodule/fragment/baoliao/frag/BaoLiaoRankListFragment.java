/*
 * Feeds the tip-off ranking into the shared paged list. It supplies the rank request at 20 rows a
 * page, reads rows from either answer shape, and guesses whether more follow from whether the page
 * came back full.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.frag;

import com.fenralia.app.newsmodule.fragment.baoliao.adapter.BaoLiaoRankListAdapter;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;
import retrofit2.Response;

/**
 * The full tip-off ranking (api content/tip-off/rank), 20 a page, with pull to refresh and load
 * more. Arguments: "title" and "id" (the navigate the ranking belongs to).
 */
public class BaoLiaoRankListFragment extends BaoLiaoPagedListFragment {
    private static final int PAGE_SIZE = 20;

    @Override
    public void initView() {
        BaoLiaoRankListAdapter adapter = new BaoLiaoRankListAdapter(getActivity());
        adapter.setRegularHeight(true);
        initList(adapter, adapter.data);
    }

    @Override
    protected Observable<Response<JSONObject>> request(int page) {
        return DataInvokeUtil.getLanmeLorApi().getRankList(page, PAGE_SIZE);
    }

    @Override
    protected JSONArray meta(JSONObject body) throws JSONException {
        // A missing state counts as true. Only an explicit false throws, which sends the answer
        // down the base class's failure path.
        if (!body.optBoolean("state", true)) throw new JSONException("state false");
        JSONObject data = body.optJSONObject("data");
        // The rows are taken from data.meta when data is an object, else from data read as an
        // array, else null.
        return data != null ? data.optJSONArray("meta") : body.optJSONArray("data");
    }

    @Override
    protected boolean more(JSONObject body, JSONArray meta) {
        // A full page enables load more: 20 rows turns it on, 19 turns it off. When the total is a
        // multiple of 20, one extra request returns an empty page.
        return meta != null && meta.length() >= PAGE_SIZE;
    }
}
