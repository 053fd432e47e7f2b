package com.torvarex.write;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The content-writing module, found through ARouter when it is built in. */
public interface IWriteProvider extends IProvider {
    /** Opens the editor for the chosen kind of content, with the user's and servers' settings. */
    void openWrite(Context context, int type, String accessToken, String spiderUserId, String convergent,
                   String spider, String vms, String contentShowTopColor, String color);

    void appWriteIsSimple(boolean simple);

    void push();
}
