package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.BaseDataReciverHandler;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/** Subscribes the member to the users chosen on the subscription panel. */
public class SubAttentionInvoker extends BaseDataInvoker {

    public SubAttentionInvoker(DataInvokeCallBack<SubAttentionReceiver> callBack) {
        dataReciver = new BaseDataReciverHandler<>(callBack);
    }

    /** userList: the chosen users as a JSON array of {userId, userNickName, userImage}. */
    public void subAttention(String userId, String token, String userList, String authorization) {
        DataInvokeUtil.subAttention(userId, token, userList, authorization, dataReciver, new SubAttentionReceiver());
    }
}
