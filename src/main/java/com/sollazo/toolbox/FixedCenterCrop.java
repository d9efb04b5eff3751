/*
 * Sizes the image view to the drawable's aspect ratio. With an exact height it keeps that height
 * and derives the width; otherwise it takes the width spec's size and derives the height, rounding
 * up. Example: exact height 300 with a 200x100 drawable gives width 600; width 500 with the same
 * drawable gives height 250. Without a drawable, normal ImageView measuring applies.
 */
package com.sollazo.toolbox;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FixedCenterCrop extends ImageView {
    public FixedCenterCrop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        int scaledWidth, scaledHeight;
        if (d != null) {
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
                scaledHeight = MeasureSpec.getSize(heightMeasureSpec);
                scaledWidth = (int) Math.ceil((float) scaledHeight * d.getIntrinsicWidth() / d.getIntrinsicHeight());
            } else {
                scaledWidth = MeasureSpec.getSize(widthMeasureSpec);
                scaledHeight = (int) Math.ceil((float) scaledWidth * d.getIntrinsicHeight() / d.getIntrinsicWidth());
            }
            setMeasuredDimension(scaledWidth, scaledHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
