package com.fenralia.app.newsmodule.fragment.baoliao.model.add;

import java.util.List;

/** The reply to a video upload (Gson). */
public class SubmitVideoReturnData {
    private boolean state;
    public List<VideoReturnData> data;

    public boolean isState() {
        return state;
    }
}
