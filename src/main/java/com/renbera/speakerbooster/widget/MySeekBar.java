/*
 * Draws a SeekBar with a thumb bitmap below the track and a label showing progress plus 10
 * followed by "℃" over it. The constructor reads three custom attributes, decodes the thumb bitmap
 * and uses its size for padding, then sets up the text paint. onDraw calls updateLabel and draws
 * the bitmap and the text at an x position proportional to progress. Every touch event invalidates
 * the view so the label follows the drag.
 */
package com.renbera.speakerbooster.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.renbera.speakerbooster.R;

public class MySeekBar extends SeekBar
{
	/**
	 * Pixel sizes: the thumb values come from the decoded bitmap, and textWidth is measured on
	 * each draw.
	 */
	public float textWidth,thumbHeight,thumbWidth;

    public float textSize;
    /**
     * Attributes that are not set leave textColor at 0, which is fully transparent, and textSize
     * at 0.
     */
    public int textColor, thumbResId = R.mipmap.ic_launcher, gravity;

    public String progressText;

    public Paint textPaint;
    public Paint.FontMetrics fontMetrics;
    public Rect progressBounds;
    public Bitmap thumbBitmap;

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // 获取自定义的属性
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MySeekBar, 0, 0);
        int indexCount = typedArray.getIndexCount(); // 获取自定义属性的数量
        for (int i = 0; i < indexCount; i++) {
            int index = typedArray.getIndex(i);
            // An attribute that is not set is skipped, so its field keeps its default.
            switch (index) {
                case R.styleable.MySeekBar_msbThumbImage:
                    thumbResId = typedArray.getResourceId(index, R.mipmap.ic_launcher);
                    break;
                case R.styleable.MySeekBar_msbValueColor:
                    textColor = typedArray.getColor(index, 0xFFFFFFFF);
                    break;
                case R.styleable.MySeekBar_msbValueSize:
                    textSize = typedArray.getDimension(index, 15f);
                    break;
            }
        }
        typedArray.recycle();

        // Must run before setPadding, which needs the thumb size: a 40x30 bitmap gives padding of
        // 20 left, 20 right and 30+10=40 at the bottom, leaving room for the thumb and label under
        // the track.
        getImgWH();
        // 实例化画笔并开启抗锯齿
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);

        // 设置内边距
        setPadding((int) Math.ceil(thumbWidth)/2, 0, (int) Math.ceil(thumbWidth)/2, (int) Math.ceil(thumbHeight)+10);
        // 0x1100 matches none of the cases in updateLabel, so base stays 0 there.
        gravity = 0x1100;
    }
    private void getImgWH()
    {
        Resources res = getResources();
        thumbBitmap = BitmapFactory.decodeResource(res, thumbResId);
        thumbWidth = thumbBitmap.getWidth();
        thumbHeight = thumbBitmap.getHeight();
    }

    public final void updateLabel() {
        fontMetrics = textPaint.getFontMetrics();
        // Progress 25 yields the label "35℃".
        progressText = ((getProgress() + 10) +"℃");

        textWidth = textPaint.measureText(progressText);
        // 文字对齐
        float base = 0;
        switch (gravity){
            case 0x100001:
            	base = -Math.min(fontMetrics.ascent,fontMetrics.bottom);
                break;
            case 0x100010:
            	base = -Math.max(fontMetrics.descent,fontMetrics.bottom);
                break;
            case 0x101000:
            	base = -2*fontMetrics.bottom/3;
                break;
        }
    }
    
    @Override
    public synchronized void onDraw(Canvas canvas) {
    	
    	
        super.onDraw(canvas);

        updateLabel();

        progressBounds = getProgressDrawable().getBounds();

        // 获取进度图画所在矩形的宽高
        int progressLeft = progressBounds.width() * getProgress() / getMax();
        // The thumb and label sit 20 px below the bottom of the track's height, inside the bottom
        // padding.
        float offset = progressBounds.height() + 20;

        int progressRight = progressBounds.width() * getProgress() / getMax();


        // The bitmap's left edge is drawn at the progress x; the text baseline is offset by half
        // of ascent plus descent so the text is centred vertically on the thumb as well.
        canvas.drawBitmap(thumbBitmap, progressRight, offset,textPaint);
        // The label is centred on the thumb.
        canvas.drawText(progressText, progressLeft + (thumbWidth - textWidth) / 2, offset + thumbHeight / 2 - (fontMetrics.ascent + fontMetrics.descent) / 2, textPaint);


    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Forces a redraw so the label text and position match the new progress.
        invalidate();
        return super.onTouchEvent(e);
    }
}
