/*
 * Converts icon Bitmaps to strings and back through CommonUtils for the iconApp column, passing
 * null through unchanged in both directions so a missing icon stays NULL.
 */
package com.sollazo.toolbox.database.entity;

import android.graphics.Bitmap;

import com.sollazo.toolbox.util.CommonUtils;

public final class BitmapConverter {
    public final String encodeIcon(Bitmap bitmap) {
        return (bitmap != null) ? CommonUtils.convertBitmapToString(bitmap) : null;
    }

    public final Bitmap decodeIcon(String string) {
        return (string != null) ? CommonUtils.convertStringToBitmap(string) : null;
    }
}
