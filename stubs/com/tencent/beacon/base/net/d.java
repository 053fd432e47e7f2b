// Stands in for the Tencent Beacon analytics SDK: why an upload failed.
package com.tencent.beacon.base.net;

public class d {
    public final String reason;

    public d(String reason) {
        this.reason = reason;
    }
}
