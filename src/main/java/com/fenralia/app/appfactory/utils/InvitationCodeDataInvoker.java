/*
 * Submits an invitation code, with the user's token and id, through invitationCode. The reply is
 * parsed into a BaseMessageReciver and delivered to the constructor's callback through the
 * inherited dataReciver.
 */
package com.fenralia.app.appfactory.utils;

import com.fenralia.app.model.BaseDataReciverHandler;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/** Enters the code of the user who invited this one. */
public class InvitationCodeDataInvoker extends BaseDataInvoker {

    /**
     * Every request of this invoker reports to this one callback.
     */
    public InvitationCodeDataInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        dataReciver = new BaseDataReciverHandler<>(callBack);
    }

    public void invitationCode(String token, String userId, String code) {
        DataInvokeUtil.invitationCode(token, userId, code, dataReciver, new BaseMessageReciver());
    }
}
