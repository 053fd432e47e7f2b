// Stands in for the Tencent Beacon analytics SDK: one internal event (its type and data).
package com.tencent.beacon.a.a;

public class c {
    public final int a;
    public final Object b;

    public c(int type, Object data) {
        a = type;
        b = data;
    }
}
