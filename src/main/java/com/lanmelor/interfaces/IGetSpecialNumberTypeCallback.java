package com.lanmelor.interfaces;

/** Told the result of loading a page of sub-media accounts; tagObj is what the request was tagged with. */
public interface IGetSpecialNumberTypeCallback<T> {
    void onRefreshSuccess(T result, Object tagObj);

    void onLoadMoreSuccess(T result, Object tagObj);

    void onRefreshFailed(T result, Object tagObj);

    void onLoadMoreFailed(T result, Object tagObj);
}
