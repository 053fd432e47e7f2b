// Stands in for Banner 2.x's OnBannerListener (this renamed Banner2 copy has no artifact).
package com.youth.banner2.listener;

public interface OnBannerListener<T> {
    void OnBannerClick(T data, int position);
}
