package com.lanmelor.interfaces;

/** One row of the subscriptions list; its type picks the row's view (0 is the header row). */
public interface ISubscribeData<T> {
    int getType();

    void setType(int type);

    T getDate();
}
