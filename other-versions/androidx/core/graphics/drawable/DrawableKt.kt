package androidx.core.graphics.drawable

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/**
 * Build a [Bitmap] from a [Drawable]. If the drawable is a [BitmapDrawable] whose bitmap matches [config],
 * returns its [Bitmap], scaled when the size differs. Otherwise, a new [Bitmap] is created and the drawable
 * is drawn into it.
 *
 * @param width the width for the bitmap, optional. By default, the drawables intrinsic width.
 * @param height the height for the bitmap, optional. By default, the drawables intrinsic height.
 * @param config the bitmap config to create the bitmap, optional. By default, [Bitmap.Config.ARGB_8888].
 * @return the bitmap with the given dimensions and the bitmap for bitmap drawables.
 */
fun Drawable.toBitmap(width: Int = intrinsicWidth, height: Int = intrinsicHeight, config: Bitmap.Config? = null): Bitmap {
    // A BitmapDrawable is reused only when no config is requested or its bitmap already has that
    // config; any other drawable is drawn into a new bitmap.
    if (this is BitmapDrawable && (config == null || bitmap.config == config)) {
        if (width == intrinsicWidth && height == intrinsicHeight) {
            // At intrinsic size the drawable's own bitmap is returned, not a copy, so any change
            // to it also shows in the drawable.
            return bitmap
        }
        // Uses filtering. For example, a 48x48 bitmap requested at 96x96 gives a new 96x96 bitmap.
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }
    // The bounds are saved so that drawing at 0,0 with the requested size does not leave the
    // drawable resized.
    val oldLeft = bounds.left
    val oldTop = bounds.top
    val oldRight = bounds.right
    val oldBottom = bounds.bottom

    // createBitmap throws on a zero or negative size, and the intrinsic defaults are -1 when the
    // drawable has no intrinsic size.
    val bitmap = Bitmap.createBitmap(width, height, config ?: Bitmap.Config.ARGB_8888)
    setBounds(0, 0, width, height)
    draw(Canvas(bitmap))
    setBounds(oldLeft, oldTop, oldRight, oldBottom)
    return bitmap
}
