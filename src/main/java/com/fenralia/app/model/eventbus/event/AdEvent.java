package com.fenralia.app.model.eventbus.event;

/** An ad request for a screen (type, positionId) or its answer (data); otherData names the request. */
public class AdEvent<T> {
    public enum AdEventType {INVOKE_DETAIL, RESULT_DETAIL}

    private final AdEventType type;
    public final String positionId;
    private T data;
    public Object otherData;

    public AdEvent(AdEventType type, String positionId) {
        this.type = type;
        this.positionId = positionId;
    }

    public AdEventType getType() { return type; }

    public T getData() { return data; }

    public void setData(T data) { this.data = data; }
}
