/*
 * Stores app icons as PNG files in an app_icon_cache folder and reads them back. The folder is
 * under the external cache directory when one is usable, and under the internal cache otherwise.
 * The constructor creates the folder, and saveBitmap, loadBitmap and getIconFile all resolve names
 * inside it. getIconKey builds the names.
 */
package com.sollazo.toolbox.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream

class IconCacheHelper(context: Context) {
    private var cacheDirectory: String? = null

    init {
        // External cache is chosen when storage is mounted or not removable. externalCacheDir can
        // still be null, in which case the internal cache path is used.
        cacheDirectory = "${if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) 
            context.externalCacheDir?.path ?: context.cacheDir.path else context.cacheDir.path}${File.separator}app_icon_cache"

        val folder = File(cacheDirectory!!)

        // If the folder is missing and cannot be created, cacheDirectory is cleared to null and an
        // error is logged.
        if (!folder.exists() && !folder.mkdirs()) {
            cacheDirectory = null

            Timber.e("Make cache folder not success")
        }
    }

    fun saveBitmap(bitmap: Bitmap, iconName: String, recycle: Boolean = false) {
        val file = File(cacheDirectory, iconName)
        var outputStream: FileOutputStream? = null

        try {
            outputStream = FileOutputStream(file)
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            outputStream.flush()
        } catch (ex: Exception) {
            // Write errors are only logged and are not rethrown to the caller.
            Timber.d(ex, "Error save icon -> ")
        } finally {
            outputStream?.close()

            // Recycling runs after the stream is closed, even if the write failed.
            if (recycle) {
                try {
                    bitmap.recycle()
                } catch (ex: IllegalStateException) {
                    //Ignore
                }
            }
        }
    }

    /**
     * For example, "com.a" and "com.a.Main" give "com.a_com.a.Main".
     */
    fun getIconKey(packageName: String, activityName: String): String = "${packageName}_${activityName}"

    fun loadBitmap(iconName: String): Bitmap? {
        val file = File(cacheDirectory, iconName)
        var bitmap: Bitmap? = null

        // The lock is the class object, so decodes are serialized across all instances.
        synchronized(IconCacheHelper::class.java) {
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.path)
            }
        }

        return bitmap
    }

    fun getIconFile(iconName: String): File {
        return File(cacheDirectory, iconName)
    }
}
