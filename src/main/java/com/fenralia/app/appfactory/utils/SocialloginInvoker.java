/*
 * Forwards social sign-up, social binding, mobile binding and profile updates to DataInvokeUtil.
 * Every request reports to the single SignUpDataHandler built from the constructor's callback, and
 * each request gets a fresh BaseMessageReciver to parse its reply into.
 */
package com.fenralia.app.appfactory.utils;

import com.fenralia.app.model.BaseDataReciverHandler;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.reslib.util.DataInvokeUtil;

public class SocialloginInvoker extends BaseDataInvoker
{
    public SocialloginInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        // dataReciver is the inherited field that every request below passes on, so all replies go
        // to this one callback.
        dataReciver = new SignUpDataHandler(callBack);
    }

    class SignUpDataHandler extends BaseDataReciverHandler<BaseMessageReciver>
    {
        public SignUpDataHandler(DataInvokeCallBack<BaseMessageReciver> callBack) {
            super(callBack);
        }
    }

    public void signUp(String type, String openId, String nickname, String photoUrl,
                       String unionId) {
        // signUp and signUpBind add the "appfactory_" prefix to openId. outwardBindMobile passes
        // its openid on unchanged.
        String appfactory_openId = "appfactory_" + openId;
        DataInvokeUtil.SharePop(type, appfactory_openId, nickname, photoUrl,
                unionId, dataReciver, new BaseMessageReciver());
    }
    public void signUpBind(String type, String openId, String nickname, String photoUrl,
                       String unionId) {
        String appfactory_openId = "appfactory_" + openId;
        DataInvokeUtil.outwardLoginBind(type, appfactory_openId, nickname, photoUrl,
                unionId, dataReciver, new BaseMessageReciver());
    }

    /**
     * Unlike the two sign-up methods, this one adds no prefix to openid.
     */
    public void outwardBindMobile(String openid,String mobile, String vcode,String json, String type) {
        DataInvokeUtil.outwardBindMobile(openid, mobile,vcode,json,type,
                dataReciver, new BaseMessageReciver());
    }

    public void changeUserInfo(String userId,String token, String nickname, String json) {
        DataInvokeUtil.userInfo(userId,token, nickname,json,
                dataReciver, new BaseMessageReciver());
    }
}
