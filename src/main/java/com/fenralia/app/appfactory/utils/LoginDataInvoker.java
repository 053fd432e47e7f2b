/*
 * Logs in with a mobile number and a texted code through loginBySmsVerificationCode, sending the
 * app version code and the device description along. The reply is parsed into a BaseMessageReciver
 * and passed to the constructor's callback.
 */
package com.fenralia.app.appfactory.utils;

import android.content.Context;

import com.fenralia.app.model.BaseDataReciverHandler;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.DeviceInfo;

/** Login with a texted code; the reply (data.meta is the user) goes to the callback. */
public class LoginDataInvoker extends BaseDataInvoker {

    public LoginDataInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        dataReciver = new BaseDataReciverHandler<>(callBack);
    }

    /**
     * platform goes to the server as given; context serves only to read the device information.
     */
    public void loginBySms(Context context, String mobile, String platform, String code) {
        DataInvokeUtil.loginBySmsVerificationCode(DataInvokeUtil.APP_VERSION_CODE,
                DeviceInfo.getDeviceInfo(context).getDeviceInfo4Server(), mobile, platform, code, dataReciver, new BaseMessageReciver());
    }
}
