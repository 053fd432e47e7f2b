// Stands in for baoyz's SwipeMenuListView SwipeMenu (not served by Maven Central).
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/** The buttons revealed by swiping one row. */
public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) { items.add(item); }

    public List<SwipeMenuItem> getMenuItems() { return items; }
}
