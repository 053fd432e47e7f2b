package com.fenralia.app.model.interfaces;

/** Answer of a data request: the parsed reply, or why there is none. */
public interface DataInvokeCallBack<T> {
    void success(T data);

    void fault(Object data);
}
