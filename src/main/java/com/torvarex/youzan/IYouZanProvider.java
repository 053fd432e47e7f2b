package com.torvarex.youzan;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The Youzan shop module, found through ARouter when it is built in. */
public interface IYouZanProvider extends IProvider {
    void init(Application application, String clientId);

    void userLogout(Context context);
}
