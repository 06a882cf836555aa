/*
 * Adds two tweaks to ViewPager through reflection on its private fields. setSpeed swaps the
 * internal scroller for a SpeedScroller, whose duration then applies to every page scroll.
 * onAttachedToWindow clears the private mFirstLayout flag, and with autoLoop on it also steps one
 * page forward and back again to refresh the current page.
 */
package com.renbera.speakerbooster.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class FixSpeedViewPager extends ViewPager
{
    public SpeedScroller speedScroller;

    /**
     * Read only in onAttachedToWindow, so it has to be set before the view is attached to take
     * effect.
     */
    public boolean autoLoop;

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        try
        {
            // Depends on the private field name; if the lookup or the write fails, the exception
            // is logged and the autoLoop step is skipped.
            Field field = ViewPager.class.getDeclaredField("mFirstLayout");
            field.setAccessible(true);
            field.set(this, false);
            if (autoLoop && getAdapter() != null)
            {
                getAdapter().notifyDataSetChanged();
                // Example: current 2 of 5 moves to 3 and back to 2; on the last page, current 4
                // gives item 5, which is not below 5, so it moves to 0 and back to 4.
                int current = getCurrentItem(); //current position
                int item = current + 1;
                int count = getAdapter().getCount();
                int toindex = 0;
                if (item < count)toindex = item;
                setCurrentItem(toindex);
                setCurrentItem(current);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

    }

    public void setAutoLoop(boolean autoLoop)
    {
        this.autoLoop = autoLoop;

    }

    /**
     * speed is a duration in milliseconds. The first call installs a SpeedScroller into mScroller;
     * later calls only update its duration, and an unchanged value returns at once.
     */
    public void setSpeed(int speed)
    {
        if (speedScroller != null)
        {
            if (speedScroller.duration == speed) return;
        }
        try
        {
            Field field;
            if (speedScroller == null)
            {
                Class<?> clazz = Class.forName("androidx.viewpager.widget.ViewPager");
                field = clazz.getDeclaredField("mScroller");
                speedScroller = new SpeedScroller(getContext(), new FastOutSlowInInterpolator());
                speedScroller.duration = speed;
                field.setAccessible(true);
                field.set(this, speedScroller);
            }
            else
            {
                speedScroller.duration = speed;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    protected FixSpeedViewPager()
    {
        super(null, null);
    }

    /**
     * Both startScroll overloads ignore the duration they are given and always use the field,
     * which defaults to 600 ms until setSpeed changes it.
     */
    public class SpeedScroller extends Scroller
    {
        public int duration = 600;

        public SpeedScroller(Context context, Interpolator interpolator)
        {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy)
        {
            startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration)
        {
            // Passing this.duration instead of the parameter is what makes ViewPager's own
            // durations have no effect.
            super.startScroll(startX, startY, dx, dy, this.duration);
        }
    }
}
