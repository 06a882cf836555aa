/*
 * Masks an ImageView's content to a rounded rectangle or a circle and can stroke a border around
 * it. Both paths are built from the current size and rebuilt when the size changes or a setter
 * alters the shape. onDraw renders the image into an offscreen layer, paints the clip path with an
 * xfermode to remove everything outside the shape, then draws the border and restores the layer.
 */
package com.renbera.speakerbooster.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.renbera.speakerbooster.R;

public class RoundImageView extends AppCompatImageView
{
    /**
     * A null clipPath means it needs rebuilding; updateClipPath builds only when it is null, so
     * callers clear it first.
     */
    public Path clipPath;
    public Path borderPath;

    public int radius = 0;
    public int borderWidth;

    public boolean circle;
    public int borderColor;
    public Paint borderPaint;
    public Paint clipPaint;
    public Xfermode xfermode;

    public RoundImageView(Context context, AttributeSet attr)
    {
        super(context, attr);

        // The default is 4 dp rounded to pixels: density 2.0 gives 8.5 and then 8, and density
        // 2.75 gives 11.5 and then 11.
        radius = (int) (context.getResources().getDisplayMetrics().density * 4 + 0.5f);

        borderPaint = new Paint();
        borderPaint.setDither(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);

        clipPaint = new Paint();
        clipPaint.setAntiAlias(true);
        // The xfermode, the paint color and the path fill type set in updateClipPath are chosen per
        // version and have to change together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            // On P and later the inverse-filled path covers the area outside the shape, and
            // transparent paint with SRC_IN clears that area; before P the shape itself is drawn
            // white with DST_IN.
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
            clipPaint.setColor(Color.TRANSPARENT);
        }
        else
        {
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
            clipPaint.setColor(Color.WHITE);
        }
        clipPaint.setXfermode(xfermode);

        if (attr != null)
        {
            // corner radius, border width, border color, circle
            TypedArray ta = context.obtainStyledAttributes(attr, R.styleable.RoundImageView, 0, 0);
            // Each attribute falls back to the current value: a radius of 4 dp, border width 0,
            // colour 0 and circle false.
            radius = ta.getDimensionPixelSize(R.styleable.RoundImageView_rivCornerRadius,
                    radius);
            borderWidth = ta.getDimensionPixelSize(R.styleable.RoundImageView_rivBorderWidth,
                    borderWidth);
            borderColor = ta.getColor(R.styleable.RoundImageView_rivBorderColor, borderColor);
            circle = ta.getBoolean(R.styleable.RoundImageView_rivCircle, circle);
            ta.recycle();
        }
    }

    public final void updateClipPath()
    {
        // A radius of 0 builds no clip path, so nothing is masked, not even when circle is true.
        if (radius != 0 && clipPath == null)
        {
            clipPath = new Path();
            if (circle)
            {
                // The circle's diameter is the shorter side: a 200x100 view gives centre (100, 50)
                // and radius 50.
                clipPath.addCircle(getWidth() / 2, getHeight() / 2, Math.min(getWidth(),
                        getHeight()) / 2, Path.Direction.CCW);
            }
            else
            {
                RectF rect = new RectF(0, 0, getWidth(), getHeight());
                clipPath.addRoundRect(rect, radius, radius, Path.Direction.CCW);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            {
                // Added clip behavior for Android P
                clipPath.setFillType(Path.FillType.INVERSE_WINDING);
            }
        }
        invalidate();
    }

    public final void updateBorderPath()
    {
        // A width of 0 or less returns without clearing an older path; onDraw checks the width
        // too, so that old path is not drawn.
        if (borderWidth <= 0) return;

        if (borderPath == null)
        {
            borderPath = new Path();
        }
        borderPath.reset();

        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);

        if (circle)
        {
            // The radius is reduced by half the stroke so the stroke stays inside the view:
            // 100x100 with width 6 gives 50-3=47.
            borderPath.addCircle(
                    getWidth() / 2,
                    getHeight() / 2,
                    Math.min(getWidth(), getHeight()) / 2 - borderWidth / 2,
                    Path.Direction.CCW
            );
        }
        else
        {
            // The rectangle is inset by half the stroke on every side for the same reason.
            RectF rect = new RectF(
                    borderWidth / 2,
                    borderWidth / 2,
                    getWidth() - borderWidth / 2,
                    getHeight() - borderWidth / 2
            );
            borderPath.addRoundRect(rect, radius, radius, Path.Direction.CCW);
        }

        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        // The offscreen layer limits the xfermode to this view's own pixels instead of whatever
        // lies behind it.
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
                Canvas.ALL_SAVE_FLAG);

        super.onDraw(canvas);

        // The xfermode is applied only while the clip path is drawn and removed before the border,
        // so the border draws normally.
        clipPaint.setXfermode(xfermode);
        if (clipPath != null) canvas.drawPath(clipPath, clipPaint);
        clipPaint.setXfermode(null);

        if (borderWidth > 0 && borderPath != null)
            canvas.drawPath(borderPath, borderPaint);

        try
        {
            // A failure to restore is only logged, so drawing carries on.
            canvas.restoreToCount(count);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // Clearing the clip path forces it to be rebuilt for the new size; the border path resets
        // itself.
        clipPath = null;
        updateClipPath();
        updateBorderPath();
    }

    /**
     * The colour and width setters return early on an unchanged value, while setCircle always
     * rebuilds.
     */
    public void setBorderColor(int color)
    {
        if (borderColor == color) return;

        borderColor = color;
        updateBorderPath();
    }

    public void setBorderWidth(int width)
    {
        if (borderWidth == width) return;

        borderWidth = width;
        updateBorderPath();
    }

    public void setCircle(boolean circle)
    {
        this.circle = circle;

        // A new shape needs a new clip path, so it is cleared before rebuilding.
        clipPath = null;
        updateBorderPath();
        updateClipPath();
    }

    public void setRoundRadius(int roundRadius)
    {
        if (radius == roundRadius) return;

        radius = roundRadius;
        clipPath = null;
        updateClipPath();
        updateBorderPath();
    }
}
