// Stand-in for the WheelView picker library (not served here): draws the items, no scrolling; see README.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
