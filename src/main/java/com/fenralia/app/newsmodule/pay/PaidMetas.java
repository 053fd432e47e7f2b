package com.fenralia.app.newsmodule.pay;

import org.json.JSONObject;

/** The paid part of an article: its text, and its audio and video lists (JSON arrays). */
public class PaidMetas {
    private String content;
    private String audio;
    private String video;

    public static PaidMetas parse(JSONObject data) {
        PaidMetas m = new PaidMetas();
        if (data != null) {
            m.content = data.optString("content");
            m.audio = String.valueOf(data.opt("audio") == null ? "[]" : data.opt("audio"));
            m.video = String.valueOf(data.opt("video") == null ? "[]" : data.opt("video"));
        }
        return m;
    }

    public String getContent() { return content; }

    public String getAudio() { return audio; }

    public String getVideo() { return video; }
}
