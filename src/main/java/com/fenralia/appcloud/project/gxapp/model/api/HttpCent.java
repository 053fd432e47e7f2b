package com.fenralia.appcloud.project.gxapp.model.api;

import android.content.Context;

import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.api.myinterface.DataCallBack;
import com.fenralia.appcloud.project.gxapp.model.api.net.HandleResponseService;
import com.fenralia.appcloud.project.gxapp.model.utils.MyUtils;

import org.xutils.http.RequestParams;

/**
 * The module's request centre, one per process; each screen takes it with its own context. Every
 * request goes to the app's server (the apihost string) under api/matrix/ and answers
 * {"state": true, "data": ...}; the member's token, when there is one, goes along as "token".
 */
public class HttpCent {
    private static HttpCent instance;
    private Context context;

    public static synchronized HttpCent getInstance(Context context) {
        if (instance == null) instance = new HttpCent();
        instance.context = context;
        HandleResponseService.init(context);
        return instance;
    }

    private RequestParams params(String path) {
        RequestParams params = new RequestParams(context.getString(R.string.apihost) + "api/matrix/" + path);
        String token = MyUtils.getToken(context);
        if (token != null) params.addHeader("token", token);
        return params;
    }

    private void get(RequestParams params, DataCallBack callBack, int order) {
        HandleResponseService.init(context).get(params, callBack, order, 1);
    }

    private void post(RequestParams params, DataCallBack callBack, int order) {
        HandleResponseService.init(context).post(params, callBack, order, 1);
    }

    /** Accounts to discover: data {"pageRecords": [MatrixBean]}. */
    public void findPage(DataCallBack callBack, int order) {
        RequestParams p = params("findPage");
        p.addQueryStringParameter("pageNo", "1");
        get(p, callBack, order);
    }

    /** The member's followed accounts, one page: data {"pageRecords": [MatrixBean]}. */
    public void myAttention(int pageNo, DataCallBack callBack, int order) {
        RequestParams p = params("myAttention");
        p.addQueryStringParameter("pageNo", String.valueOf(pageNo));
        get(p, callBack, order);
    }

    /** An account's home: data MatrixInfoBean. */
    public void heHome(String hisUserId, DataCallBack callBack, int order) {
        RequestParams p = params("heHome");
        p.addQueryStringParameter("hisUserId", hisUserId);
        get(p, callBack, order);
    }

    /** An account's home as the signed-in member sees it (with hasAttention): data MatrixInfoBean. */
    public void loginHeHome(String hisUserId, DataCallBack callBack, int order) {
        RequestParams p = params("loginHeHome");
        p.addQueryStringParameter("hisUserId", hisUserId);
        get(p, callBack, order);
    }

    /** An account's articles, one page: data {"meta": [MatrixListBean], "paging": {"total": n}}. */
    public void spiderList(int pageNo, String hisUserId, DataCallBack callBack, int order) {
        RequestParams p = params("spiderList");
        p.addQueryStringParameter("hisUserId", hisUserId);
        p.addQueryStringParameter("pageNo", String.valueOf(pageNo));
        get(p, callBack, order);
    }

    public void attention(String hisUserId, DataCallBack callBack, int order) {
        RequestParams p = params("attention");
        p.addBodyParameter("hisUserId", hisUserId);
        post(p, callBack, order);
    }

    public void unAttention(String hisUserId, DataCallBack callBack, int order) {
        RequestParams p = params("unAttention");
        p.addBodyParameter("hisUserId", hisUserId);
        post(p, callBack, order);
    }

    /** Accounts whose name holds the words: data {"pageRecords": [MatrixBean]}. */
    public void getUserInfoPage(String userNickName, DataCallBack callBack, int order) {
        RequestParams p = params("getUserInfoPage");
        p.addQueryStringParameter("userNickName", userNickName);
        get(p, callBack, order);
    }

    /** A content's comments, one page: data [CommentBean]. */
    public void getComment(int id, int type, int pageNo, int pageSize, DataCallBack callBack, int order) {
        RequestParams p = params("getComment");
        p.addQueryStringParameter("id", String.valueOf(id));
        p.addQueryStringParameter("type", String.valueOf(type));
        p.addQueryStringParameter("pageNo", String.valueOf(pageNo));
        p.addQueryStringParameter("pageSize", String.valueOf(pageSize));
        get(p, callBack, order);
    }

    /** A content's details: data DetailBean. */
    public void contentShow(int id, DataCallBack callBack, int order) {
        RequestParams p = params("contentShow");
        p.addQueryStringParameter("id", String.valueOf(id));
        get(p, callBack, order);
    }

    /** Every account, sorted by the letter of its name: data [AllMatrixBean] (header = the letter). */
    public void allMatrix(DataCallBack callBack, int order) {
        get(params("allMatrix"), callBack, order);
    }

    /** A live report's posts: data [LiveResponse.LiveBean]. */
    public void liveList(String id, DataCallBack callBack, int order) {
        RequestParams p = params("liveList");
        p.addQueryStringParameter("id", id);
        get(p, callBack, order);
    }
}
