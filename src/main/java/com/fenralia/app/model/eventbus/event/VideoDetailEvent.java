package com.fenralia.app.model.eventbus.event;

/**
 * A video detail request (GetDetail, data: the request) or its answer (ResultDetail, data: the
 * detail; adData: the ads to play before the video).
 */
public class VideoDetailEvent<A, D> {
    public static final String GetDetail = "GetDetail";
    public static final String ResultDetail = "ResultDetail";

    private String type;
    private D data;
    public A adData;

    public VideoDetailEvent(String type) {
        this.type = type;
    }

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }

    public D getData() { return data; }

    public void setData(D data) { this.data = data; }
}
