/*
 * An AppCompatImageView that measures itself as a square, with the side set by the width the
 * parent allows.
 */
package com.drareren.iconpakagereader.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public final class SquareImageView extends AppCompatImageView {
    public SquareImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SquareImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as both specs makes ImageView fit its drawable into a
        // width-by-width box.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        int measureWidth = getMeasuredWidth();
        // Super may still report a non-square size, so the width is copied to the height only when
        // the two differ.
        if (measureWidth != getMeasuredHeight()) {
            setMeasuredDimension(measureWidth, measureWidth);
        }
    }
}
