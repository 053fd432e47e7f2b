package com.fenralia.app.appfactory.utils;

import com.fenralia.app.model.BaseDataReciverHandler;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/** Asks the server to text a verification code to a mobile number; type names what the code is for. */
public class GetMobileCaptchaDataInvoker extends BaseDataInvoker {

    public GetMobileCaptchaDataInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        dataReciver = new BaseDataReciverHandler<>(callBack);
    }

    public void getMobileCaptcha(String mobile, String type) {
        getMobileCaptcha(mobile, type, null);
    }

    /** For binding a number after a social login: the login's access token goes along. */
    public void getMobileCaptchaWithToken(String mobile, String type, String accessToken) {
        DataInvokeUtil.getMobileCaptcha(mobile, type, null, accessToken, dataReciver, new BaseMessageReciver());
    }

    /** oldMobile: the number being replaced, when changing numbers. */
    public void getMobileCaptcha(String mobile, String type, String oldMobile) {
        DataInvokeUtil.getMobileCaptcha(mobile, type, oldMobile, null, dataReciver, new BaseMessageReciver());
    }
}
