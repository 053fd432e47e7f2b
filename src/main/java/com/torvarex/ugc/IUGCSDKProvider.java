package com.torvarex.ugc;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The short-video recording module, found through ARouter when it is built in. */
public interface IUGCSDKProvider extends IProvider {
    void initUGC(Context context, String licenceUrl, String licenceKey);
}
