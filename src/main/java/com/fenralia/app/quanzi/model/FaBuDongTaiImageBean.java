/*
 * Subclass of FaBuDongTaiBean that adds one flag, showFengmianLabel, which starts false and can be
 * read through the public field or its accessors.
 */
package com.fenralia.app.quanzi.model;

public class FaBuDongTaiImageBean extends FaBuDongTaiBean {
    public boolean showFengmianLabel = false;
    public boolean isShowFengmianLabel() {
        return showFengmianLabel;
    }

    public void setShowFengmianLabel(boolean showFengmianLabel) {
        this.showFengmianLabel = showFengmianLabel;
    }
}
