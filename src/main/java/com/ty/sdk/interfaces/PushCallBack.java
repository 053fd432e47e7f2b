package com.ty.sdk.interfaces;

/**
 * 上报数据回调
 */
public interface PushCallBack {

    /**
     * 数据上报成功回调
     */
    void onSuccess();

    /**
     * 数据上报失败回调
     */
    void onFail(String code,String desc);
}
