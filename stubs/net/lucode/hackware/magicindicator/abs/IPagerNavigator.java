// Stands in for MagicIndicator's IPagerNavigator (not served by Maven Central).
package net.lucode.hackware.magicindicator.abs;

/** What a MagicIndicator shows: it hears the pager's scroll/selection events. */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
    void onPageSelected(int position);
    void onPageScrollStateChanged(int state);
    void onAttachToMagicIndicator();
    void notifyDataSetChanged();
}
