package com.fenralia.app.model.eventbus.event;

/** Ads for a video (PauseAd shown while paused, EndAd after it); mark names the request. */
public class VideoAdEvent<T> {
    public static final String PauseAd = "PauseAd";
    public static final String EndAd = "EndAd";

    private final String type;
    private T data;
    public Object mark;

    public VideoAdEvent(String type) {
        this.type = type;
    }

    public String getType() { return type; }

    public T getData() { return data; }

    public void setData(T data) { this.data = data; }
}
