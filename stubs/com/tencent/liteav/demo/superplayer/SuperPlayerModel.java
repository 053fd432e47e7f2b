// Stands in for the Tencent LiteAV SuperPlayer (video player SDK demo): what to play: a url, or several quality urls, or a cloud video id.
package com.tencent.liteav.demo.superplayer;

import java.util.ArrayList;
import java.util.List;

public class SuperPlayerModel {
    public int appId;
    public String url = "";
    public String title = "";
    public SuperPlayerVideoId videoId;
    public List<SuperPlayerURL> multiURLs = new ArrayList<>();
    public int playDefaultIndex;

    public static class SuperPlayerURL {
        public String url;
        public String qualityName;

        public SuperPlayerURL(String url, String qualityName) {
            this.url = url;
            this.qualityName = qualityName;
        }
    }

    /** The address to play: the chosen quality url, else url. */
    String playUrl() {
        if (multiURLs != null && playDefaultIndex >= 0 && playDefaultIndex < multiURLs.size()) return multiURLs.get(playDefaultIndex).url;
        return url;
    }
}
