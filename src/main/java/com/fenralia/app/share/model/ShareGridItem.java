package com.fenralia.app.share.model;

import java.util.Objects;

/** One cell of the share grid: its label, icon and the platform name it stands for; cells of the same three are equal. */
public class ShareGridItem {
    public String label;
    public int resId;
    public String platform;

    public ShareGridItem(String label, int resId, String platform) {
        this.label = label;
        this.resId = resId;
        this.platform = platform;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ShareGridItem)) return false;
        ShareGridItem that = (ShareGridItem) o;
        return resId == that.resId && Objects.equals(label, that.label) && Objects.equals(platform, that.platform);
    }

    @Override
    public int hashCode() {
        return Objects.hash(label, resId, platform);
    }
}
