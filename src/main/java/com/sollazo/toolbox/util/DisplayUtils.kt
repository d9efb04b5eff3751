/*
 * Computes a dialog width in pixels for the current screen: the shorter display side minus the
 * action bar height, capped at 320dp, or 400dp on extra-large screens. getDialogWidth is the only
 * public entry point, and the private helpers only convert units and read the display, theme and
 * configuration.
 */
package com.sollazo.toolbox.util

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.util.TypedValue
import android.view.WindowManager

object DisplayUtils {

    /**
     * Convert dp to px unit
     */
    private fun dpToPx(context: Context, dp: Int): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()

    private fun getActionBarHeight(context: Context?): Int {
        if (context == null) return 0

        val tv = TypedValue()
        // Reads the theme's actionBarSize attribute, resolving references, and converts its
        // complex dimension value to pixels.
        return if (context.theme != null && context.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            TypedValue.complexToDimensionPixelSize(tv.data, context.resources.displayMetrics)
        } else {
            // Falls back to 48dp when the theme is missing or does not define the attribute.
            dpToPx(context, 48)
        }
    }

    private fun getDisplaySize(context: Context): Point? {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()

        display.getSize(size)

        return size
    }

    /**
     * Check current device has extra large screen
     *
     * @return boolean
     */
    private fun isLargeScreen(context: Context): Boolean {
        // Infix `and` binds tighter than `==`, so the size bits are masked first and then compared
        // with XLARGE.
        return context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK == Configuration.SCREENLAYOUT_SIZE_XLARGE
    }

    /**
     * Get custom width for dialog
     *
     * @param context Context
     */
    fun getDialogWidth(context: Context): Int {
        val displaySize = getDisplaySize(context) ?: return 0

        val width = displaySize.x
        val height = displaySize.y

        val maxWidth = dpToPx(context, if (isLargeScreen(context)) 400 else 320)

        // For a 1080x1920 screen at density 3 with the 48dp fallback, 1080 - 144 = 936, which is
        // below the 960px cap, so 936 is returned.
        return Math.min(Math.min(width, height) - getActionBarHeight(context), maxWidth)
    }
}
