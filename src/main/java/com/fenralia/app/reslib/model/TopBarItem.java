package com.fenralia.app.reslib.model;

import java.io.Serializable;

/**
 * One control of a title bar. type names a TopBarControlType, click a TopBarControlClickType;
 * the rest is what that control shows (text, logo, font color, search settings) or opens (url).
 */
public class TopBarItem implements Serializable {
    public String type, click, content, font_color, logo, url;
    public int style, search_range, search_content;

    public int getStyle() { return style; }
    public String getFont_color() { return font_color; }
}
