// Stands in for the Tencent Beacon analytics SDK: how an event is sent.
package com.tencent.beacon.event.open;

public enum EventType {
    NORMAL, REALTIME
}
