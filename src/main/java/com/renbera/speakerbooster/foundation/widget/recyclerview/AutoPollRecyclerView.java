/*
 * Makes a RecyclerView scroll by itself, one small step per posted tick, until a touch interrupts
 * it. startAutoPoll sets both flags and queues the runnable. Each run scrolls, queues itself
 * again, and jumps back to position 0 once a grid layout manager reports the last item as visible.
 * A touch down clears isPolling to halt the chain, and lifting the finger restarts it only if
 * autoPollEnabled is still set.
 */
package com.renbera.speakerbooster.foundation.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class AutoPollRecyclerView extends RecyclerView {
    /**
     * True while a tick chain is queued; the runnable checks it on every run, so clearing it stops
     * the loop at the next tick.
     */
    public boolean isPolling;
    public boolean autoPollEnabled;
    public AutoPollRunnable pollRunnable = new AutoPollRunnable(this);

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // autoPollEnabled is left unchanged here, so the matching up or cancel event can
                // resume scrolling.
                if (isPolling) {
                    isPolling = false;
                    removeCallbacks(pollRunnable);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (autoPollEnabled) {
                    startAutoPoll();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 开启滚动
     */
    public boolean startAutoPoll() {
        // Drops any queued tick first so that only one chain runs; two chains would scroll twice
        // per interval.
        if (isPolling) {
            isPolling = false;
            removeCallbacks(pollRunnable);
        }
        autoPollEnabled = true;
        isPolling = true;
        postDelayed(pollRunnable, 0x10);

        return true;
    }

    /**
     * Auto poll runnable
     */
    public class AutoPollRunnable implements Runnable {
        public final WeakReference<AutoPollRecyclerView> viewRef;

        public AutoPollRunnable(AutoPollRecyclerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            AutoPollRecyclerView rv = viewRef.get();
            // The runnable reposts itself before the end-of-list check, so the loop keeps going
            // after it wraps back to the start.
            if (rv != null && rv.isPolling && rv.autoPollEnabled) {
                // 每16毫秒滚动1像素
                rv.scrollBy(1, 1);
                rv.postDelayed(rv.pollRunnable, 0x10);
                // 滚动到最后一项时回到开头
                if (rv.getLayoutManager() instanceof OnegoGridLayoutManager && ((OnegoGridLayoutManager) rv.getLayoutManager()).findLastVisibleItemPosition() == rv.getLayoutManager().getItemCount() - 1) {
                    rv.scrollToPosition(0);
                    ((OnegoGridLayoutManager) rv.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                }
                if (rv.getLayoutManager() instanceof GridLayoutManager && ((GridLayoutManager) rv.getLayoutManager()).findLastVisibleItemPosition() == rv.getLayoutManager().getItemCount() - 1) {
                    rv.scrollToPosition(0);
                    ((GridLayoutManager) rv.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                }
            }
        }
    }
}
