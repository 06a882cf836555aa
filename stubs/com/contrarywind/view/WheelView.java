// Stand-in for the WheelView picker library (not served here): draws the items, no scrolling; see README.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter<?> adapter;
    private OnItemSelectedListener onItemSelectedListener; // never called: the wheel does not scroll
    private int currentItem;
    private int itemsVisibleCount = 7;
    private boolean cyclic;
    private boolean alphaGradient;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAlphaGradient(boolean alphaGradient) {
        this.alphaGradient = alphaGradient;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setItemsVisibleCount(int itemsVisibleCount) {
        this.itemsVisibleCount = itemsVisibleCount;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public WheelAdapter<?> getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    // One row per visible item, the current one in the middle and darker; with alphaGradient
    // the others fade with their distance from it.
    @Override
    protected void onDraw(Canvas canvas) {
        // Only the texts are drawn, with one fixed paint: no divider lines and no scroll offset,
        // unlike the library's WheelView, which draws dividers round the centre row and shifts
        // rows while scrolling.
        if (adapter == null || adapter.getItemsCount() == 0 || itemsVisibleCount <= 0) return;
        int count = adapter.getItemsCount();
        int half = itemsVisibleCount / 2;
        float rowHeight = getHeight() / (float) itemsVisibleCount;
        paint.setTextSize(rowHeight * 0.6f);
        for (int row = 0; row < itemsVisibleCount; row++) {
            int distance = row - half;
            int index = currentItem + distance;
            if (cyclic) index = ((index % count) + count) % count;
            else if (index < 0 || index >= count) continue;
            paint.setColor(distance == 0 ? 0xFF313131 : 0xFFA8A8A8);
            if (alphaGradient && distance != 0) paint.setAlpha(255 - 255 * Math.abs(distance) / (half + 1));
            float baseline = rowHeight * (row + 0.5f) - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(adapter.getItem(index)), getWidth() / 2f, baseline, paint);
        }
    }
}
