package com.lanmelor.details.been;

import com.model.Page;

/** The data of a sub-media answer: the result (meta) and, for lists, which page it is. */
public class BaseData<T> {
    public T meta;
    public Page paging;

    public T getMeta() { return meta; }
    public Page getPaging() { return paging; }
}
