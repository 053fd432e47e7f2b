package com.fenralia.app.newsmodule.fragment.baoliao.model.add;

/** An uploaded video: where it can be played (url) and where it was stored (path). */
public class VideoReturnData {
    public String url;
    public String path;
}
