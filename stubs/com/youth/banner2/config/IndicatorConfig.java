// Stands in for Banner 2.x's IndicatorConfig (this renamed Banner2 copy has no artifact).
package com.youth.banner2.config;

/** What an indicator draws: how many items, which is current, sizes (px) and colours. */
public class IndicatorConfig {
    private int indicatorSize;
    private int currentPosition;
    /**
     * These sizes are plain pixels at any screen density, while Banner's own defaults are given in
     * dp and scaled to pixels, so indicators from this stub draw smaller on dense screens.
     */
    private int indicatorSpace = 10;
    private int normalWidth = 15;
    private int selectedWidth = 15;
    private int height = 8;
    private int radius = 4;
    private int normalColor = 0x88ffffff;
    private int selectedColor = 0x88000000;

    public int getIndicatorSize() { return indicatorSize; }
    public IndicatorConfig setIndicatorSize(int indicatorSize) { this.indicatorSize = indicatorSize; return this; }
    public int getCurrentPosition() { return currentPosition; }
    public IndicatorConfig setCurrentPosition(int currentPosition) { this.currentPosition = currentPosition; return this; }
    public int getIndicatorSpace() { return indicatorSpace; }
    public IndicatorConfig setIndicatorSpace(int indicatorSpace) { this.indicatorSpace = indicatorSpace; return this; }
    public int getNormalWidth() { return normalWidth; }
    public IndicatorConfig setNormalWidth(int normalWidth) { this.normalWidth = normalWidth; return this; }
    public int getSelectedWidth() { return selectedWidth; }
    public IndicatorConfig setSelectedWidth(int selectedWidth) { this.selectedWidth = selectedWidth; return this; }
    public int getHeight() { return height; }
    public IndicatorConfig setHeight(int height) { this.height = height; return this; }
    public int getRadius() { return radius; }
    public IndicatorConfig setRadius(int radius) { this.radius = radius; return this; }
    public int getNormalColor() { return normalColor; }
    public IndicatorConfig setNormalColor(int normalColor) { this.normalColor = normalColor; return this; }
    public int getSelectedColor() { return selectedColor; }
    public IndicatorConfig setSelectedColor(int selectedColor) { this.selectedColor = selectedColor; return this; }
}
