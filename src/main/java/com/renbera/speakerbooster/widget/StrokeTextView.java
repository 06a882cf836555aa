/*
 * Draws a text view's text twice: first its layout with the shared paint switched to a stroke of
 * the chosen colour and width, then the normal fill on top through the superclass.
 */
package com.renbera.speakerbooster.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text outlined in the colour given to setColor, drawn under the normal text.
 */
public class StrokeTextView extends AppCompatTextView {

    public int strokeColor;
    public float strokeWidth;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Two density-independent pixels, so the outline is 6 px wide on a screen of density 3.
        strokeWidth = 2 * context.getResources().getDisplayMetrics().density;
    }

    public void setColor(int color) {
        strokeColor = color;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // Colour 0 means no outline; the layout is null until the view has been measured.
        if (strokeColor != 0 && layout != null) {
            TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.save();
            // The same offset the text view uses for its own layout, so the outline lines up with
            // the fill.
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
            layout.draw(canvas);
            canvas.restore();
            // The paint is shared with super.onDraw, so its style is put back to FILL; the stroke
            // width left on it has no effect in that style.
            paint.setStyle(Paint.Style.FILL);
        }
        super.onDraw(canvas);
    }
}
