/*
 * Holds one entry for an XBanner carousel: a logo, a title and the ArticleItem the entry stands
 * for. Through BaseBannerInfo the carousel reads the title, but the banner URL hook always returns
 * an empty string, so the logo is reachable only through getLogo.
 */
package com.fenralia.app.model.news;

import com.stx.xhb.androidx.entity.BaseBannerInfo;

public class XBannerInfo implements BaseBannerInfo {
    private String logo;
    private String title;
    private ArticleItem articleItem;

    public XBannerInfo() {
    }

    public XBannerInfo(String logo, String title, ArticleItem articleItem) {
        this.logo = logo;
        this.title = title;
        this.articleItem = articleItem;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArticleItem getArticleItem() {
        return articleItem;
    }

    public void setArticleItem(ArticleItem articleItem) {
        this.articleItem = articleItem;
    }

    @Override
    public String getXBannerUrl() {
        // Fixed empty string; the logo field is not used here.
        return "";
    }

    @Override
    public String getXBannerTitle() {
        // Reads the same field as getTitle, so setTitle also changes the banner caption.
        return title;
    }

}
