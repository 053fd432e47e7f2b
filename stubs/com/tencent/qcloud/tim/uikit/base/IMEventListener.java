// Stands in for the Tencent IM UI kit (TUIKit): told of IM connection events (none happen without an IM server).
package com.tencent.qcloud.tim.uikit.base;

public abstract class IMEventListener {
    public void onConnected() {
    }
}
