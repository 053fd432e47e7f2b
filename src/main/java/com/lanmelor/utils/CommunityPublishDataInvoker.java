package com.lanmelor.utils;

import com.fenralia.app.model.BaseDataReciverHandler;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/** Publishes a community post (text with images or a video) and hands the reply to the callback. */
public class CommunityPublishDataInvoker extends BaseDataInvoker {

    public CommunityPublishDataInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        dataReciver = new BaseDataReciverHandler<BaseMessageReciver>(callBack);
    }

    /** type: 1 images, 2 video; img/video: the uploaded media as the server's JSON array text. */
    public void communityPublish(String token, String content, String plateId, String type, String img, String video) {
        DataInvokeUtil.communityPublish(token, content, plateId, type, img, video, dataReciver, new BaseMessageReciver());
    }
}
