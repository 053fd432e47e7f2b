// Stands in for Banner 2.x's OnPageChangeListener (this renamed Banner2 copy has no artifact).
package com.youth.banner2.listener;

/** Page events of a Banner2, with real (not loop) positions. */
public interface OnPageChangeListener {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
    void onPageSelected(int position);
    void onPageScrollStateChanged(int state);
}
