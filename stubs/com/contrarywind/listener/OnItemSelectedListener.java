// Stand-in for the WheelView picker library (not served here): draws the items, no scrolling; see README.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
