package com.fenralia.app.quanzi.model;

/** The envelope of a community-server answer: status, message and the payload. */
public class BaseDataBean<T> {
    private int state;
    private boolean success;
    private String message;
    private T data;

    public int getState() { return state; }

    public boolean isSuccess() { return success; }

    public String getMessage() { return message; }

    public T getData() { return data; }
}
