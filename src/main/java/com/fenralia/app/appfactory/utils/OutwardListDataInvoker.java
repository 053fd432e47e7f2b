/*
 * Calls the bound-account endpoints for a user. getOutwardList reports to the callback given to
 * the constructor. deleteOutward and bindOutward each wrap their own callback in a new handler, so
 * their answers reach the caller of that call, not the list's callback. Every reply is parsed into
 * a BaseMessageReciver.
 */
package com.fenralia.app.appfactory.utils;

import com.fenralia.app.model.BaseDataReciverHandler;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/** The social accounts bound to the user: list, bind, unbind. */
public class OutwardListDataInvoker extends BaseDataInvoker {

    /**
     * This callback hears only getOutwardList.
     */
    public OutwardListDataInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        dataReciver = new BaseDataReciverHandler<>(callBack);
    }

    /**
     * Uses the shared dataReciver, so the list answer goes to the constructor's callback.
     */
    public void getOutwardList(String token, String userId) {
        DataInvokeUtil.getOutwardList(token, userId, dataReciver, new BaseMessageReciver());
    }

    /** Unbinds the account openid; callBack hears the answer. */
    public void deleteOutward(String token, String userId, String openid, DataInvokeCallBack<BaseMessageReciver> callBack) {
        // DataInvokeUtil.deleteOutward takes openid before userId, the other way round from this
        // method's parameters; the call passes them in that order.
        DataInvokeUtil.deleteOutward(token, openid, userId, new BaseDataReciverHandler<>(callBack), new BaseMessageReciver());
    }

    /** Binds a social account (outwardId names its platform); callBack hears the answer. */
    public void bindOutward(String token, String userId, String openid, String unionid, String nickname, String outwardId,
                            String avatar, String city, String country, String language, String province, String sex,
                            DataInvokeCallBack<BaseMessageReciver> callBack) {
        // All profile fields pass through unchanged, in the order DataInvokeUtil.bindOutward takes
        // them.
        DataInvokeUtil.bindOutward(token, userId, openid, unionid, nickname, outwardId, avatar, city, country, language,
                province, sex, new BaseDataReciverHandler<>(callBack), new BaseMessageReciver());
    }
}
