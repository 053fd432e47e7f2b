package com.fenralia.app.newsmodule.model;

import org.json.JSONObject;

/** Where a video was left off: kept as JSON in the read record's extendField. */
public class VideoPlayHistory {
    /** when it was last watched */
    public String date;
    /** position in milliseconds */
    public long time;

    /** null when s is no such JSON */
    public static VideoPlayHistory parse(String s) {
        try {
            JSONObject json = new JSONObject(s);
            VideoPlayHistory h = new VideoPlayHistory();
            h.date = json.optString("date", null);
            h.time = json.optLong("time");
            return h;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        try {
            return new JSONObject().put("date", date).put("time", time).toString();
        } catch (Exception e) {
            return "{}";
        }
    }
}
