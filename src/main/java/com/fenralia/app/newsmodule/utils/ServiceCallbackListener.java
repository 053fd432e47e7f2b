package com.fenralia.app.newsmodule.utils;

import com.fenralia.app.newsmodule.utils.spider.IAttentionCall;

/** A follow request's outcome as done (with the new follow state) or error. */
public abstract class ServiceCallbackListener implements IAttentionCall {

    public abstract void done(Object result);

    public abstract void error();

    @Override
    public void onAttentionResult(boolean attention) {
        done(attention);
    }

    @Override
    public void onAttentionFail() {
        error();
    }
}
