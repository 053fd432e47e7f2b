package com.fenralia.appcloud.project.gxapp.model.api.myinterface;

/**
 * Answer of one request made through HandleResponseService; order is the caller's command number
 * that tells the requests apart.
 */
public interface DataCallBack {
    void dataBack(Object obj, int order);

    void finishBack();

    void errorBack(String error, int order);

    void solve(String type);
}
