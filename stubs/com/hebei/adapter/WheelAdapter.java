// Stands in for the WheelViewX wheel's WheelAdapter (com.hebei has no artifact).
package com.hebei.adapter;

/** The items of a wheel; each is shown by its toString(). */
public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
