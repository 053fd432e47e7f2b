// Stands in for the TRec SDK's cloud-control request: the common signed body; needs bid and md5 only (a new device has no guid yet).
package com.tencent.trec.cloud;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.trec.net.RequestEntity;

import org.json.JSONObject;

public class CloudRequestEntity extends RequestEntity {
    public CloudRequestEntity(Context context) {
        super(context);
    }

    @Override
    public JSONObject encode() {
        return body;
    }

    @Override
    public boolean checkParam() {
        return !TextUtils.isEmpty(bid) && !TextUtils.isEmpty(requestId) && !TextUtils.isEmpty(md5);
    }
}
