/*
 * Changes a signed-in user's password through restpsw. It sends the user id, token, old password,
 * the new password twice, the method value and the device description. The reply is parsed into a
 * BaseMessageReciver and goes to the constructor's callback.
 */
package com.fenralia.app.appfactory.utils;

import android.content.Context;

import com.fenralia.app.model.BaseDataReciverHandler;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.DeviceInfo;

/** Changes a signed-in user's password, proven by the old one. */
public class RestPswDate extends BaseDataInvoker {

    public RestPswDate(DataInvokeCallBack<BaseMessageReciver> callBack) {
        dataReciver = new BaseDataReciverHandler<>(callBack);
    }

    /**
     * method is passed through unchanged; context only supplies the device information.
     */
    public void restpsw(String userId, String method, String oldPassword, String token, String password,
                        String passwordConfirmation, Context context) {
        DataInvokeUtil.restpsw(userId, method, oldPassword, token, password, passwordConfirmation,
                DeviceInfo.getDeviceInfo(context).getDeviceInfo4Server(), dataReciver, new BaseMessageReciver());
    }
}
