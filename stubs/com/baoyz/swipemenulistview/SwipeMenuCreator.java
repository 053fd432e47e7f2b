// Stands in for baoyz's SwipeMenuListView SwipeMenuCreator (not served by Maven Central).
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
