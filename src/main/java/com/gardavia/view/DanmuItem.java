/*
 * Keeps one scrolling text's fixed look (text, colour, size and speed, set once in the
 * constructor) next to its changing position x, y and measured width xl, which the drawing view
 * updates through the setters.
 */
package com.gardavia.view;

import android.graphics.Paint;

/** One scrolling text of a DanmuView: its text, colour, size, speed, position and measured width. */
public class DanmuItem {
    private String text;
    private int color;
    /**
     * x, y and xl start at 0 until a caller sets them.
     */
    private float size, speed, x, y, xl;
    private Paint paint;

    public DanmuItem(String text, int color, float size, float speed) {
        this.text = text;
        this.color = color;
        this.size = size;
        this.speed = speed;
    }

    public String getText() { return text; }
    public int getColor() { return color; }
    public float getSize() { return size; }
    public float getSpeed() { return speed; }
    public float getX() { return x; }
    public void setX(float x) { this.x = x; }
    public float getY() { return y; }
    public void setY(float y) { this.y = y; }
    public float getXl() { return xl; }
    public void setXl(float xl) { this.xl = xl; }
    public Paint getPaint() { return paint; }
}
