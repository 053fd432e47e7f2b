// Stands in for the old WeChat SDK's IWXAPI (WeChat pay/share entry; WeChat is not available here).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
    boolean sendReq(PayReq req);
}
