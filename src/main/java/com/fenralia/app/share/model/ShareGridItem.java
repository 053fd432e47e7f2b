package com.fenralia.app.share.model;

/** One cell of the share grid: its label, icon and the platform name it stands for. */
public class ShareGridItem {
    public String label;
    public int resId;
    public String platform;

    public ShareGridItem(String label, int resId, String platform) {
        this.label = label;
        this.resId = resId;
        this.platform = platform;
    }
}
