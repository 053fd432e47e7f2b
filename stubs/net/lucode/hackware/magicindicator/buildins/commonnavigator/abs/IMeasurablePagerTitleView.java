// Stands in for MagicIndicator's IMeasurablePagerTitleView (not served by Maven Central).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** A title view that reports its content bounds (relative to itself). */
public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();
    int getContentTop();
    int getContentRight();
    int getContentBottom();
}
