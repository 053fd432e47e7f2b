package com.fenralia.app.newsmodule.fragment.baoliao.frag;

import com.fenralia.app.newsmodule.fragment.baoliao.adapter.BaoLiaoNavListAdapter;
import com.fenralia.app.reslib.util.DataInvokeUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;
import retrofit2.Response;

/**
 * A tip-off channel (category 36): the channel's tip-offs (api content/list/{id}), 15 a page, with
 * pull to refresh and load more, in the rows of BaoLiaoNavListAdapter. Arguments: "id" (the
 * channel).
 */
public class BaoLiaoListFragment extends BaoLiaoPagedListFragment {
    private static final int PAGE_SIZE = 15;

    @Override
    public void initView() {
        BaoLiaoNavListAdapter adapter = new BaoLiaoNavListAdapter();
        initList(adapter, adapter.data);
    }

    @Override
    protected Observable<Response<JSONObject>> request(int page) {
        return DataInvokeUtil.getLanmeLorApi().getContentList(getArguments().getString("id"), page, PAGE_SIZE, DataInvokeUtil.ClientFlag);
    }

    @Override
    protected JSONArray meta(JSONObject body) throws JSONException {
        return body.getJSONObject("data").optJSONArray("meta");
    }

    @Override
    protected boolean more(JSONObject body, JSONArray meta) {
        JSONObject paging = body.optJSONObject("data").optJSONObject("paging");
        return paging != null && paging.optInt("lastPage") > paging.optInt("currentPage");
    }
}
