/*
 * Sends a mobile number, the code's type and the code the user typed to checkMobileCaptcha. The
 * reply is parsed into a BaseMessageReciver and passed through the handler built in the
 * constructor to the caller's callback.
 */
package com.fenralia.app.appfactory.utils;

import com.fenralia.app.model.BaseDataReciverHandler;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/** Checks a texted verification code with the server. */
public class CheckMobileCaptchaDataInvoker extends BaseDataInvoker {

    /**
     * Stored in the inherited dataReciver, which each check request of this invoker uses.
     */
    public CheckMobileCaptchaDataInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        dataReciver = new BaseDataReciverHandler<>(callBack);
    }

    public void checkMobileCaptchaData(String mobile, String type, String verify) {
        DataInvokeUtil.checkMobileCaptcha(mobile, type, verify, dataReciver, new BaseMessageReciver());
    }
}
