/*
 * A LinearLayout subclass with a touch dispatch that only defers to its parent, a pager getter
 * that returns null, a listener setter that keeps nothing, and an empty page-change listener
 * interface.
 */
package com.renbera.speakerbooster.foundation.widget.cycleround;

import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.renbera.speakerbooster.widget.FixSpeedViewPager;

public class ImageCycleView extends LinearLayout {
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    public FixSpeedViewPager getAdvPager() {return null;}

    public void setPageChangeListener(PageChangeListener listener) {}

    /** 轮播页切换监听接口 */
    public interface PageChangeListener {
    }

    protected ImageCycleView() {
        super(null);
    }}
