// Stands in for the Tencent Beacon analytics SDK: the result of reporting one event.
package com.tencent.beacon.event.open;

public class EventResult {
    public int errorCode;
    public String errMsg;
    public long eventID;

    public EventResult(int errorCode, long eventID, String errMsg) {
        this.errorCode = errorCode;
        this.eventID = eventID;
        this.errMsg = errMsg;
    }
}
