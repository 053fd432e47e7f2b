package com.fenralia.app.model;

import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;

/**
 * Hands a request's outcome to its DataInvokeCallBack: a parsed reply to success(), a failure or
 * an answer that was no JSON object to fault(). After release() nothing is handed on.
 */
public class BaseDataReciverHandler<T> implements LoadNetworkBack<T> {
    protected DataInvokeCallBack<T> callBack;

    public BaseDataReciverHandler(DataInvokeCallBack<T> callBack) {
        this.callBack = callBack;
    }

    @Override
    public void Success(T result) {
        if (callBack != null) callBack.success(result);
    }

    @Override
    public void Failure(Object error) {
        if (callBack != null) callBack.fault(error);
    }

    @Override
    public void otherData(String data) {
        if (callBack != null) callBack.fault(data);
    }

    public DataInvokeCallBack<T> getReference() {
        return callBack;
    }

    public void release() {
        callBack = null;
    }
}
