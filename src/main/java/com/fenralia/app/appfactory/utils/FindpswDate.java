/*
 * Sends a password reset to findpsw: the mobile number, the new password twice, the texted code
 * and the device description from DeviceInfo. The answer is parsed into a BaseMessageReciver and
 * goes through the handler built in the constructor to the caller's callback.
 */
package com.fenralia.app.appfactory.utils;

import android.content.Context;

import com.fenralia.app.model.BaseDataReciverHandler;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.DeviceInfo;

/** Sets a new password for a mobile number, proven by a texted code. */
public class FindpswDate extends BaseDataInvoker {

    public FindpswDate(DataInvokeCallBack<BaseMessageReciver> callBack) {
        dataReciver = new BaseDataReciverHandler<>(callBack);
    }

    /**
     * context is used only to read the device information sent with the request.
     */
    public void Findpsw(String mobile, String password, String passwordConfirmation, String verify, Context context) {
        DataInvokeUtil.findpsw(mobile, password, passwordConfirmation, verify,
                DeviceInfo.getDeviceInfo(context).getDeviceInfo4Server(), dataReciver, new BaseMessageReciver());
    }
}
