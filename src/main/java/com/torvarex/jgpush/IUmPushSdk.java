package com.torvarex.jgpush;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The Umeng push module, found through ARouter when it is built in. */
public interface IUmPushSdk extends IProvider {
    void initPush(Context context);

    void onAppStart(Context context);

    /** The device's push registration id; empty before registration. */
    String getRegistrationId(Context context);
}
