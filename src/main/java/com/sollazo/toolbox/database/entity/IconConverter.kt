/*
 * Room type converters that store a Bitmap as a Base64 string and rebuild it when read, passing
 * null through both ways.
 */
package com.sollazo.toolbox.database.entity

import android.graphics.Bitmap
import androidx.room.TypeConverter
import com.sollazo.toolbox.util.base64ToBitmap
import com.sollazo.toolbox.util.bitmapToBase64

class IconConverter {
    @TypeConverter
    fun encodeBitmap(bitmap: Bitmap?): String? = bitmap?.bitmapToBase64()

    @TypeConverter
    fun decodeBitmap(encoded: String?): Bitmap? = encoded?.base64ToBitmap()
}
