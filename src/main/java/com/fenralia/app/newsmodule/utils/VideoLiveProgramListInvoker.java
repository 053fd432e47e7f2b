/*
 * Requests a live channel's program list, either whole or for one date, and passes the parsed
 * LiveProgramListReciver to the callback given to the constructor.
 */
package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.LiveProgramListReciver;
import com.fenralia.app.model.utils.BaseDataInvoker;
import com.fenralia.app.newsmodule.model.BaseNewsListDataReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;

/** Loads the program bill (by day) of a live channel. */
public class VideoLiveProgramListInvoker extends BaseDataInvoker {

    public VideoLiveProgramListInvoker(DataInvokeCallBack<?> callBack) {
        // Both overloads share this handler, so every reply reaches the same callback whichever
        // query made it.
        dataReciver = new BaseNewsListDataReciver<LiveProgramListReciver>(callBack);
    }

    public void getLiveVideoProgramList(String channelId) {
        DataInvokeUtil.getLiveVideoProgramList(channelId, dataReciver, new LiveProgramListReciver());
    }

    /** only the programs of date */
    public void getLiveVideoProgramList(String channelId, String date) {
        // The date text is passed on unchanged.
        DataInvokeUtil.getLiveVideoProgramList(channelId, date, dataReciver, new LiveProgramListReciver());
    }
}
