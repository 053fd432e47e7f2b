package com.fenralia.app.model.utils;

import com.fenralia.app.model.BaseDataReciverHandler;

/** Base of the request helpers: dataReciver takes each reply to the caller's callback. */
public class BaseDataInvoker {
    protected BaseDataReciverHandler dataReciver;

    /** The caller is gone: replies still arriving are dropped. */
    public void destory() {
        if (dataReciver != null) dataReciver.release();
    }

    public BaseDataReciverHandler getDataReciver() {
        return dataReciver;
    }

    /** After destory(): replies are no longer handed on. */
    public boolean isDisposed() {
        return dataReciver == null || dataReciver.getReference() == null;
    }
}
