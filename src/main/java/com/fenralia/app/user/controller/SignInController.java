package com.fenralia.app.user.controller;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.interfaces.ILoginStateRefreshResult;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.net.AppfacUserSDK;

import org.json.JSONObject;

/** Refreshes the signed-in user's data from the server. */
public class SignInController extends BaseController {

    /** Store the refreshed user even when the caller does not ask for it. */
    public boolean autoSaveUserInfo;
    private ILoginStateRefreshResult<? super UserInfo> result;

    /**
     * Asks the server for the user's current data. With save (or autoSaveUserInfo) the answer
     * replaces the stored user. An answer whose error code is 401 means the token expired.
     */
    public void refreshLoginInfo(String token, String userId, String platform, boolean save,
                                 ILoginStateRefreshResult<? super UserInfo> result) {
        this.result = result;
        DataInvokeUtil.refreshLoginInfo(token, userId, platform, new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Success(BaseMessageReciver reciver) {
                JSONObject data = reciver.orginData == null ? null : reciver.orginData.optJSONObject("data");
                if (reciver.state && data != null) {
                    UserInfo userInfo = JSON.parseObject(data.toString(), UserInfo.class);
                    if (TextUtils.isEmpty(userInfo.getToken())) userInfo.setToken(token);
                    if (save || autoSaveUserInfo) userInfo.saveUserInfo(AppfacUserSDK.application);
                    if (SignInController.this.result != null) SignInController.this.result.loginStateRefreshSuccess(userInfo);
                    return;
                }
                JSONObject error = reciver.orginData == null ? null : reciver.orginData.optJSONObject("error");
                String message = error != null ? error.optString("description", reciver.message) : reciver.message;
                if (SignInController.this.result == null) return;
                if (error != null && error.optInt("code") == 401) SignInController.this.result.userExpired(message);
                else SignInController.this.result.loginStateRefreshFailed(message);
            }

            @Override
            public void Failure(Object error) {
                if (SignInController.this.result != null) SignInController.this.result.loginStateRefreshFailed(String.valueOf(error));
            }

            @Override
            public void otherData(String data) {
                Failure(data);
            }
        }, new BaseMessageReciver());
    }

    /** The caller is gone: a late answer is dropped. */
    public void destory() {
        result = null;
    }
}
