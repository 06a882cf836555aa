/*
 * Draws the ImageView's bitmap or solid colour clipped to a circle in the top-left square whose
 * side is the smaller view dimension, optionally inside a stroked ring. onDraw turns the drawable
 * into a bitmap and wraps it in a BitmapShader, which is kept in shader and lastBitmap for reuse.
 * It scales the bitmap to that square and paints a circle with it. Any other drawable is drawn by
 * ImageView as usual.
 */
package com.renbera.speakerbooster.foundation.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class OvalImageView extends ImageView {

    public Paint paint;
    public Bitmap lastBitmap;
    public BitmapShader shader;
    public Matrix matrix;
    public int strokeColor = Color.WHITE;
    public float strokeWidth = 0;

    public OvalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        matrix = new Matrix();
    }

    @Override
    public void onDraw(Canvas canvas) {

        Drawable drawable = getDrawable();
        Bitmap copy = null;
        if (drawable instanceof BitmapDrawable) {
            copy = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof ColorDrawable) {
            Rect rect = drawable.getBounds();
            int width = rect.right - rect.left;
            int height = rect.bottom - rect.top;
            int color = ((ColorDrawable) drawable).getColor();
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            Canvas canvasTemp = new Canvas(bitmap);
            canvasTemp.drawARGB(Color.alpha(color), Color.red(color),
                    Color.green(color), Color.blue(color));
            copy = bitmap;
        }
        if (copy != null) {
            int min = Math.min(getWidth(), getHeight());
            if (shader == null || !copy.equals(lastBitmap)) {
                lastBitmap = copy;
                shader = new BitmapShader(lastBitmap, Shader.TileMode.CLAMP,
                        Shader.TileMode.CLAMP);
            }
            if (shader != null) {
                // Axes are scaled separately, so a non-square bitmap is stretched: a 200x100
                // bitmap in a 100 px square gets scaleX 0.5 and scaleY 1.0.
                float scaleX = min * 1f / copy.getWidth();
                float scaleY = min * 1f / copy.getHeight();
                matrix.setScale(scaleX, scaleY);
                shader.setLocalMatrix(matrix);
            }
            paint.setShader(shader);
            float pCenter = min / 2f;
            // With a stroke, the ring sits at the centre distance minus one width and the image
            // circle shrinks by three widths: min 100 and width 4 give ring radius 46 and image
            // radius 38.
            if (strokeWidth != 0) {
                Paint pOut = new Paint(Paint.ANTI_ALIAS_FLAG);
                pOut.setStyle(Paint.Style.STROKE);
                pOut.setStrokeWidth(strokeWidth);
                pOut.setColor(strokeColor);
                canvas.drawCircle(pCenter, pCenter, pCenter - strokeWidth, pOut);
                canvas.drawCircle(pCenter, pCenter, pCenter - strokeWidth - strokeWidth * 2, paint);
            } else {
                canvas.drawCircle(pCenter, pCenter, pCenter, paint);
            }
        } else {
            super.onDraw(canvas);
        }
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }
}
