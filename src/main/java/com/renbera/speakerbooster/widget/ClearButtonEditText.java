package com.renbera.speakerbooster.widget;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class ClearButtonEditText extends AppCompatEditText
{
	public Drawable clearDrawable;

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// The clear check runs on ACTION_UP, and the event still reaches the superclass for normal
		// cursor handling.
		if (event.getAction() == MotionEvent.ACTION_UP)
        {
        	float eventX = event.getX();
            
            boolean isInnerWidth;
            // Index 2 is the right compound drawable (order is left, top, right, bottom).
            Drawable drawable = getCompoundDrawables()[2];
            if (drawable != null)
            {
            	// Touch area of the right drawable, widened by 10px on each side
            	isInnerWidth = (eventX > getWidth() - getTotalPaddingRight() - 10)
            			&& (eventX < getWidth() - getPaddingRight() + 10);
            	if (isInnerWidth)
            	{
            		// Clear the input text
                	setText("");
            	}
            }
        }
        return super.onTouchEvent(event);
	}

	protected ClearButtonEditText()
	{
		super(null, null);
	}

	public void setClearButtonVisibility(boolean isAdd)
	{
		Drawable[] compoundDrawables = getCompoundDrawables();
		boolean isShowing = compoundDrawables[2] != null;
		// Nothing changes when the requested state already matches. Otherwise the right drawable
		// is kept aside when hidden and put back when shown.
		if (isShowing != isAdd)
		{
			if (isShowing)
				clearDrawable = compoundDrawables[2];
			compoundDrawables[2] = isAdd ? clearDrawable : null;
			
			setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
		}
	}
}
