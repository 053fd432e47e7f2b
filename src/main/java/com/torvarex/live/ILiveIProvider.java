package com.torvarex.live;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The live-streaming (pusher) module, found through ARouter when it is built in. */
public interface ILiveIProvider extends IProvider {
    void initSdk(Application application);

    /** Starts pushing the camera to the stream address, in the given screen orientation. */
    void push(Context context, String streamUrl, int orientation);
}
