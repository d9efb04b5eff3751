/*
 * Works out how wide content may be drawn. It takes the shorter display side minus the action bar
 * height and caps it at 400dp on extra-large screens or 320dp otherwise. The private helpers
 * supply the pixel conversion, the action bar height, the display size and the size class.
 */
package com.sollazo.toolbox.util

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.util.TypedValue
import android.view.WindowManager
import kotlin.math.min

object ScreenUtils {
    private fun dpToPx(context: Context, dp: Int): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)
                .toInt()
    }

    /**
     * Returns 0 for a null context. Otherwise it uses the theme's actionBarSize, or 48dp if the
     * theme does not resolve it.
     */
    private fun actionBarHeight(context: Context?): Int {
        if (context == null) {
            return 0
        }
        val result: Int
        val tv = TypedValue()
        if (context.theme != null && context.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            result = TypedValue
                    .complexToDimensionPixelSize(tv.data, context.resources.displayMetrics)
        } else {
            result = dpToPx(context, 48)
        }
        return result
    }

    private fun getDisplaySize(context: Context): Point? {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val size = Point()
        // Fills the point with the display size in pixels.
        wm.defaultDisplay.getSize(size)
        return size
    }

    /**
     * True only for the XLARGE size class; LARGE screens count as not large.
     */
    private fun isLargeScreen(context: Context): Boolean {
        val screenLayout = context.resources.configuration.screenLayout
        return (screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE
    }

    /**
     * Example: 1080x1920 px at density 2.625 with a 56dp action bar (147 px) gives 1080 - 147 =
     * 933. The 320dp cap is 840 px, so the result is 840.
     */
    fun getMaxContentWidth(context: Context): Int {
        val size = getDisplaySize(context)
        if (size != null) {
            val actionBarHeight = actionBarHeight(context)
            val maxWindowWidth = min(size.x, size.y) - actionBarHeight
            val maxContentWidth = if (isLargeScreen(context)) 400 else 320

            return min(maxWindowWidth, dpToPx(context, maxContentWidth))
        }
        return 0
    }
}
