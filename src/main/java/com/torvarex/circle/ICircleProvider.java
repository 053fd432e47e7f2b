package com.torvarex.circle;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The circle (community) module, found through ARouter when it is built in. */
public interface ICircleProvider extends IProvider {
    void initSdk(Application application);

    /** Opens the circle screen; false when the user has to log in first. */
    boolean enableCircleActivity(Context context);
}
