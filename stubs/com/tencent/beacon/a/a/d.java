// Stands in for the Tencent Beacon analytics SDK: a listener of internal events.
package com.tencent.beacon.a.a;

public interface d {
    void a(c event);
}
