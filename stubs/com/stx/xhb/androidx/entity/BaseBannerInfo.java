// Stands in for XBanner's BaseBannerInfo (XBanner is JitPack only).
package com.stx.xhb.androidx.entity;

/** One XBanner page: its image (url or resource) and title. */
public interface BaseBannerInfo {
    Object getXBannerUrl();

    String getXBannerTitle();
}
