/*
 * A FrameLayout that always reports a square size, using the measured width as its height.
 */
package com.drareren.iconpakagereader.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class SquareFrameLayout extends FrameLayout {
    public SquareFrameLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SquareFrameLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children were already measured by super with the original height spec. Only this view's
        // own height is replaced, so 120x80 becomes 120x120.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
