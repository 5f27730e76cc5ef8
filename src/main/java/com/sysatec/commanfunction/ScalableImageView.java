/*
 * Image view that, when it has a drawable, fills the width offered by its parent and derives its
 * height from the drawable's aspect ratio. If that computation throws, it falls back to standard
 * ImageView measuring.
 */
package com.sysatec.commanfunction;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

public class ScalableImageView extends ImageView
{

    /**
     * Stays true unless a measure pass threw; once set false it is never reset here.
     */
    public boolean isMeasured = true;

    public ScalableImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public ScalableImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ScalableImageView(Context context)
    {
        super(context);
    }

    // Uses the full available width and scales the height to the drawable's aspect ratio.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        try 
        {
            Drawable d = getDrawable();
            if (d == null) {
                // With no drawable the view takes zero size, whatever the parent's specs allow.
                setMeasuredDimension(0, 0);
            } else {
                final int w = View.MeasureSpec.getSize(widthMeasureSpec);
                // Example: width 600 and a 400x300 drawable give 600*300/400 = 450. An intrinsic
                // width of 0 throws ArithmeticException, which lands in the catch and marks
                // isMeasured false.
                final int h = w * d.getIntrinsicHeight()
                        / d.getIntrinsicWidth();
                       Log.e("=========", "width" + widthMeasureSpec);
                       Log.e("=========", "height"+ heightMeasureSpec);
                       Log.e("=========", "widget=="+ w);
                       Log.e("=========", "widget=="+ h);
                setMeasuredDimension(w, h);
            }
        } catch (Exception e) {
            isMeasured = false;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
