/*
 * Sends sign-in and refresh requests through DataInvokeUtil and turns each server answer into a
 * UserInfo for a result callback. refreshLoginInfo reports to an ILoginStateRefreshResult, while
 * login and socialLogin report to an ISignInStateResult through the shared signInBack parser.
 * Answers are read from the receiver's orginData. A true state with a data object is success, an
 * error object with code 401 is an expired token, and anything else is a failure. Callbacks sit in
 * fields that are read only when the answer arrives, so destory() silences late answers.
 */
package com.fenralia.app.user.controller;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.interfaces.ILoginStateRefreshResult;
import com.fenralia.app.user.interfaces.ISignInStateResult;
import com.fenralia.app.user.utils.DeviceInfo;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.net.AppfacUserSDK;

import org.json.JSONObject;

/** Refreshes the signed-in user's data from the server. */
public class SignInController extends BaseController {

    /** Store the refreshed user even when the caller does not ask for it. */
    public boolean autoSaveUserInfo;
    /**
     * There is one pending callback per kind. A second call made before the first answer replaces
     * it, and the first answer then goes to the newer callback.
     */
    private ILoginStateRefreshResult<? super UserInfo> result;
    private ISignInStateResult<? super UserInfo> signIn;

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
                // orginData may be null; data is then null and the answer takes the error path.
                JSONObject data = reciver.orginData == null ? null : reciver.orginData.optJSONObject("data");
                if (reciver.state && data != null) {
                    UserInfo userInfo = JSON.parseObject(data.toString(), UserInfo.class);
                    // When the answer omits a token, the caller's token is kept, so the returned
                    // user still carries the token it was refreshed with.
                    if (TextUtils.isEmpty(userInfo.getToken())) userInfo.setToken(token);
                    if (save || autoSaveUserInfo) userInfo.saveUserInfo(AppfacUserSDK.application);
                    if (SignInController.this.result != null) SignInController.this.result.loginStateRefreshSuccess(userInfo);
                    return;
                }
                // The message prefers error.description and falls back to the receiver's message.
                // For example, {"error":{"code":401,"description":"expired"}} gives
                // userExpired("expired"), while code 500 or no error object gives
                // loginStateRefreshFailed.
                JSONObject error = reciver.orginData == null ? null : reciver.orginData.optJSONObject("error");
                String message = error != null ? error.optString("description", reciver.message) : reciver.message;
                if (SignInController.this.result == null) return;
                if (error != null && error.optInt("code") == 401) SignInController.this.result.userExpired(message);
                else SignInController.this.result.loginStateRefreshFailed(message);
            }

            @Override
            public void Failure(Object error) {
                // String.valueOf turns a null error into the text "null" instead of throwing.
                if (SignInController.this.result != null) SignInController.this.result.loginStateRefreshFailed(String.valueOf(error));
            }

            @Override
            public void otherData(String data) {
                // An answer of some other shape counts as a failure, with its raw text as the
                // message.
                Failure(data);
            }
        }, new BaseMessageReciver());
    }

    /** Phone (account) and password login (both as the caller encrypted them; no nickname/avatar sent as empty). */
    public void login(String account, String platform, String password, String nickname, String avatar,
                      ISignInStateResult<? super UserInfo> callback) {
        signIn = callback;
        // A null nickname or avatar is sent as an empty string. The device fields come from the
        // DeviceInfo singleton, built from AppfacUserSDK.application, which init must have set.
        DataInvokeUtil.signIn(account, platform, password, DataInvokeUtil.APP_VERSION_CODE, nickname == null ? "" : nickname, avatar == null ? "" : avatar,
                DeviceInfo.getDeviceInfo(AppfacUserSDK.application).getDeviceInfo4Server(), signInBack(platform), new BaseMessageReciver());
    }

    /** Login with a social account (no phone binding required). */
    public void socialLogin(String avatar, String platform, String openid, String nickname, String unionid,
                            ISignInStateResult<? super UserInfo> callback) {
        signIn = callback;
        // DataInvokeUtil.SharePop takes unionid before nickname, the reverse of this method's
        // parameter order.
        DataInvokeUtil.SharePop(avatar, platform, openid, unionid, nickname, signInBack(platform), new BaseMessageReciver());
    }

    /** The answer's data.meta (else data) becomes the user, with the platform it signed in on. */
    private LoadNetworkBack<BaseMessageReciver> signInBack(String platform) {
        return new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Success(BaseMessageReciver reciver) {
                if (signIn == null) return;
                JSONObject data = reciver.orginData == null ? null : reciver.orginData.optJSONObject("data");
                // For example, {"data":{"meta":{"uid":"7"}}} yields the meta object, and
                // {"data":{"uid":"7"}} yields data itself. A meta key whose value is not an object
                // yields null and falls to the error path.
                JSONObject meta = data == null ? null : data.has("meta") ? data.optJSONObject("meta") : data;
                if (reciver.state && meta != null) {
                    try {
                        // The platform is added only when the answer lacks one. A JSON failure
                        // here is printed, and parsing still goes on with meta as it stands.
                        if (!meta.has("platform")) meta.put("platform", platform);
                        UserInfo.putRongYunToken(data, meta);
                        UserInfo.putYouZanToken(data, meta);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    UserInfo userInfo = JSON.parseObject(meta.toString(), UserInfo.class);
                    // Keeps the exact meta text the user was parsed from.
                    userInfo.setOriginData(meta.toString());
                    signIn.loginSuccess(userInfo);
                    return;
                }
                JSONObject error = reciver.orginData == null ? null : reciver.orginData.optJSONObject("error");
                String message = error != null ? error.optString("description", reciver.message) : reciver.message;
                // The same code-401 rule and message choice apply as on the refresh path.
                if (error != null && error.optInt("code") == 401) signIn.userExpired(message);
                else signIn.loginFailed(message);
            }

            @Override
            public void Failure(Object error) {
                // Unlike the refresh path, the error detail is dropped and a fixed message is
                // sent.
                if (signIn != null) signIn.loginFailed("login error");
            }

            @Override
            public void otherData(String data) {
                Failure(data);
            }
        };
    }

    /** The caller is gone: a late answer is dropped. */
    public void destory() {
        // Only the callbacks are cleared. Requests already sent still finish, and their answers
        // stop at the null checks.
        result = null;
        signIn = null;
    }
}
