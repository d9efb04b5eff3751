/*
 * Adds an in-memory LRU cache in front of IconCacheHelper's files. loadIcon runs on the IO
 * dispatcher, returns a cached bitmap when present, and otherwise decodes the file and caches the
 * result.
 */
package com.sollazo.toolbox.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.collection.LruCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class IconLoader(private val iconCacheHelper: IconCacheHelper) {
    private val maxMemoryKb = (Runtime.getRuntime().maxMemory() / 1024).toInt()
    /**
     * The cache budget is one eighth of the maximum heap, in KB. A 256 MB heap gives 262144 / 8 =
     * 32768 KB.
     */
    private val cacheSize = maxMemoryKb / 8

    private val memoryCache = IconLruCache(cacheSize)

    suspend fun loadIcon(iconName: String) = withContext(Dispatchers.IO) {
        try {
            // A missing or undecodable file makes decodeFile give null, which fails when it is
            // stored or returned as non-null Bitmap. The catch turns that failure into a null
            // result.
            memoryCache.get(iconName) ?: loadFromDisk(iconName)
        } catch (e: Exception) {
            null
        }
    }

    fun clearMemoryCache() {
        memoryCache.evictAll()
    }

    private fun loadFromDisk(iconName: String): Bitmap {
        val bitmap = BitmapFactory.decodeFile(iconCacheHelper.getIconFile(iconName).absolutePath)
        memoryCache.put(iconName, bitmap)
        return bitmap
    }

    class IconLruCache(size: Int) : LruCache<String, Bitmap>(size) {
        override fun sizeOf(key: String, bitmap: Bitmap): Int {
            // The size is in KB to match cacheSize. A 100x100 ARGB_8888 bitmap is 40000 bytes,
            // which counts as 39.
            return bitmap.byteCount / 1024
        }
    }
}
