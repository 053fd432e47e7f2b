package com.fenralia.app.newsmodule.microlive;

import java.util.List;

/** The detail of a live page: its video streams and the address of its web content. */
public class MicroLiveDetailData {
    public Data data;

    public static class Data {
        public Meta meta;
        public String webview_content;
    }

    public static class Meta {
        public List<LivesType3> livesType3;
    }
}
