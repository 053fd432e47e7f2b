// Stands in for Banner 1.x's OnBannerListener (Banner 1.x is not served by Maven Central).
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
