package com.fenralia.app.newsmodule.model;

import com.fenralia.app.assembly.interfaces.IJsonParsable;
import com.fenralia.app.model.BaseDataReciverHandler;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;

/** Passes a parsed reply of type T on to the invoker's callback, whatever its declared type. */
public class BaseNewsListDataReciver<T extends IJsonParsable> extends BaseDataReciverHandler<T> {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public BaseNewsListDataReciver(DataInvokeCallBack callBack) {
        super(callBack);
    }
}
