/*
 * Plain data holders with public fields, some of which have getters. Navigate keeps two of these
 * bars in second_navigate and three_navigate. Navigate is parcelled through Java serialization, so
 * this class and TabColor implement Serializable to be carried inside it.
 */
package com.fenralia.app.reslib.enums;

import java.io.Serializable;

/** Look of a second or third level navigation bar (tab strip), as the server configures it. */
public class NavigateTableStyle implements Serializable {
    /**
     * Ints left out of the server data stay 0, and the Strings stay null.
     */
    public int style, style_align, navigate_edit, navigate_num, height, three_navigate_type;
    public int navigate_show_size, navigate_show_spacing, navigate_show_underline, font_size_select, font_size_selected;
    public String navigate_show_underline_color, background_color;
    public TabColor navigate_show_backgroud, navigate_show_selected, navigate_show_unselected;

    public int getStyle() { return style; }
    public int getStyle_align() { return style_align; }
    public int getNavigate_edit() { return navigate_edit; }
    public int getNavigate_num() { return navigate_num; }
    public int getHeight() { return height; }
    public int getThree_navigate_type() { return three_navigate_type; }
    public int getNavigate_show_spacing() { return navigate_show_spacing; }
    public String getBackground_color() { return background_color; }
    public TabColor getNavigate_show_selected() { return navigate_show_selected; }
    public TabColor getNavigate_show_unselected() { return navigate_show_unselected; }

    /** type 1 follows the main color, 2 and 3 take color. */
    public static class TabColor implements Serializable {
        public int type;
        public String color;

        public int getType() { return type; }
        public String getColor() { return color; }
    }
}
