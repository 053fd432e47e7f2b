// Stands in for the Tencent Beacon analytics SDK: the answer of an upload.
package com.tencent.beacon.base.net.call;

import com.tencent.beacon.base.net.d;

public interface Callback<T> {
    void onResponse(T response);

    void onFailure(d error);
}
