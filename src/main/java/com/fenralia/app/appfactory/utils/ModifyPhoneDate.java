package com.fenralia.app.appfactory.utils;

import android.content.Context;

import com.fenralia.app.model.BaseDataReciverHandler;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.DeviceInfo;

/** Changes the user's mobile number, proven by a texted code. */
public class ModifyPhoneDate extends BaseDataInvoker {

    public ModifyPhoneDate(DataInvokeCallBack<BaseMessageReciver> callBack) {
        dataReciver = new BaseDataReciverHandler<>(callBack);
    }

    /** method: the HTTP method the server should apply, e.g. "put". */
    public void modifyphone(String userId, String mobile, String verify, String token, String method, Context context) {
        DataInvokeUtil.modifyphone(userId, mobile, verify, token, method,
                DeviceInfo.getDeviceInfo(context).getDeviceInfo4Server(), dataReciver, new BaseMessageReciver());
    }
}
