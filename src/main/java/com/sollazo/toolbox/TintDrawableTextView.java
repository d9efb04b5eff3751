/*
 * Tints the left compound drawable with the colorPrimary resource once inflation from XML
 * finishes. Drawables set later, and views built in code, stay untinted, because onFinishInflate
 * is only called after XML inflation. SRC_ATOP keeps the drawable's shape and replaces its colors
 * with the tint.
 */
package com.sollazo.toolbox;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class TintDrawableTextView extends TextView {
    public TintDrawableTextView(Context context) {
        super(context);
    }

    public TintDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TintDrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void tintDrawable(){
        // Index 0 is the left drawable; a view inflated without one has nothing to tint.
        Drawable leftDrawable = getCompoundDrawables()[0];
        if (leftDrawable != null) leftDrawable.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tintDrawable();
    }
}
