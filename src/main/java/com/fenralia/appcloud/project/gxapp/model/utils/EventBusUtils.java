package com.fenralia.appcloud.project.gxapp.model.utils;

/** An EventBus message: what happened (what) and its data. */
public class EventBusUtils<T> {
    private final T data;
    private final int what;

    public EventBusUtils(T data, int what) {
        this.data = data;
        this.what = what;
    }

    public int getWhat() {
        return what;
    }

    public T getData() {
        return data;
    }
}
