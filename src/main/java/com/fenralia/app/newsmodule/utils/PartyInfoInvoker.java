/*
 * Reads or submits a member's party data. Both requests go through the one handler built in the
 * constructor, so the same callback receives either reply.
 */
package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.PartyInfoReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.model.BaseNewsListDataReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/** The member's party data (api/member/party): read it, or submit it. */
public class PartyInfoInvoker extends BaseDataInvoker {

    public PartyInfoInvoker(DataInvokeCallBack<?> callBack) {
        dataReciver = new BaseNewsListDataReciver<BaseMessageReciver>(callBack);
    }

    public void getPartyInfo(String userId, String token, String mobile, String platform) {
        // The read is parsed into a PartyInfoReciver, while the submit below is parsed into a
        // plain BaseMessageReciver. A callback serving both must tell the two reply types apart.
        DataInvokeUtil.getPartyInfo(userId, token, mobile, platform, dataReciver, new PartyInfoReciver());
    }

    public void addPartyInfo(String userId, String token, String realName, String mobile, String idNumber,
                             String group, String joinTime, String partyNumber, String platform) {
        DataInvokeUtil.addPartyInfoPost(userId, token, realName, mobile, idNumber, group, joinTime, partyNumber,
                platform, dataReciver, new BaseMessageReciver());
    }
}
