/*
 * Mutable record of one touched element: point and id are fixed by the constructor, while target
 * id and target name start null and are filled only through their setters.
 */
package com.ty.sdk.bean;

public class TouchId {

    public String id;

    public String point;

    public String targetId;

    public String targetName;

    /**
     * Argument order is point first, then id; JsBridge passes a touchIds entry's "point" and "id"
     * fields in that order.
     */
    public TouchId(String point, String id) {
        this.point = point;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getPoint() {
        return point;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }
}
