package com.zc;

/** One level of the department trail at the top of the directory (the two top levels have no department id). */
public class ZCTopLayerData {
    public String title;
    public String departId;
    public boolean isTopLevel;
}
