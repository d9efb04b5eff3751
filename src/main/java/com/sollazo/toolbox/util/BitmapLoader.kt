/*
 * Loads icon bitmaps by name from files located by IconCache and keeps decoded ones in a memory
 * LRU cache limited to one eighth of the heap. loadBitmap checks the cache first and decodes on a
 * miss, running on the IO dispatcher. Any failure gives null.
 */
package com.sollazo.toolbox.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.collection.LruCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BitmapLoader(private val iconCache: IconCache) {

    /**
     * Max heap in KiB, the same unit sizeOf uses, e.g. 256 MiB gives 262144 KiB and a cache of
     * 32768 KiB.
     */
    private val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()

    private val cacheSize = maxMemory / 8

    private val memoryCache = object : LruCache<String, Bitmap>(cacheSize) {

        override fun sizeOf(key: String, bitmap: Bitmap): Int = bitmap.byteCount / 1024
    }

    /**
     * If the file cannot be decoded, decodeFile returns null, and LruCache.put rejects the null
     * value by throwing; loadBitmap turns that into null.
     */
    private fun decodeAndCache(name: String): Bitmap {
        val bitmap = BitmapFactory.decodeFile(iconCache.getIconFile(name).absolutePath)
        memoryCache.put(name, bitmap)
        return bitmap
    }

    fun clearMemoryCache() = memoryCache.evictAll()

    suspend fun loadBitmap(name: String): Bitmap? {
        return withContext(Dispatchers.IO) {
            try {
                // A hit skips disk access; a miss decodes the file and stores the result for later
                // calls.
                memoryCache.get(name) ?: decodeAndCache(name)
            } catch (exception: Exception) {
                null
            }
        }
    }
}
