package com.lanmelor.details.been;

import com.model.Error;

/** A sub-media server answer: state true on success, else message and error tell why; data holds the result. */
public class BaseMode<T> {
    public boolean state;
    public String message;
    public Error error;
    public T data;

    public boolean isState() { return state; }
    public boolean getState() { return state; }
    public void setState(boolean state) { this.state = state; }
    public String getMessage() { return message; }
    public Error getError() { return error; }
    public void setError(Error error) { this.error = error; }
    public T getData() { return data; }
}
