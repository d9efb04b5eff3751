/*
 * Sizes an ImageView to its drawable's aspect ratio, rounding the derived side up. An exact height
 * fixes the width; otherwise the width spec's size fixes the height. Without a drawable, normal
 * ImageView measuring applies.
 */
package com.sollazo.toolbox.customview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import kotlin.math.ceil

@SuppressLint("AppCompatCustomView")
class AspectRatioImageView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ImageView(
    context, attrs, defStyleAttr) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val drawable = drawable
        if (drawable != null) {
            val w: Int
            val h: Int
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
                h = MeasureSpec.getSize(heightMeasureSpec)
                w = ceil((h.toFloat() * drawable.intrinsicWidth / drawable.intrinsicHeight)).toInt()
            } else {
                // For a 200x100 drawable and a width size of 300, this gives ceil(300 * 100 / 200)
                // = 150; the width mode is not checked here.
                w = MeasureSpec.getSize(widthMeasureSpec)
                h = ceil((w.toFloat() * drawable.intrinsicHeight / drawable.intrinsicWidth)).toInt()
            }
            setMeasuredDimension(w, h)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
