/*
 * A GridLayoutManager that turns off predictive item animations and catches index errors during
 * horizontal scrolling instead of letting them propagate.
 */
package com.renbera.speakerbooster.foundation.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class OnegoGridLayoutManager extends GridLayoutManager {
    public OnegoGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false makes RecyclerView skip the pre-layout pass that predictive item
        // animations need.
        return false;
    }

    /**
     * 横向滚动，垂直方向时不滚动；越界异常被捕获并返回0
     */
    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stays 0 when the superclass throws, so the caller sees no distance scrolled for that
        // step.
        int travel = 0;
        try {
            travel = super.scrollHorizontallyBy(dx, recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("hello", "scrollHorizontallyBy, IndexOutOfBoundsException");
            e.printStackTrace();
        }
        return travel;
    }
}
