package com.zalvilin.discosdk.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Downloads offer images for RemoteImage and keeps the decoded bitmaps in a small memory cache.
 */
internal object ImageLoader {

    private const val CACHE_SIZE = 20

    private val cache = LruCache<String, Bitmap>(CACHE_SIZE)

    /** The bitmap at [url], or null when it can't be fetched or decoded. */
    suspend fun image(url: String): Bitmap? {
        cache.get(url)?.let { return it }
        return withContext(Dispatchers.IO) {
            try {
                val conn = URLConnectionInstrumentation.openConnection(URL(url).openConnection()) as HttpURLConnection
                try {
                    conn.connectTimeout = 15_000
                    conn.readTimeout = 30_000
                    conn.inputStream.use { BitmapFactory.decodeStream(it) }
                } finally {
                    conn.disconnect()
                }
            } catch (e: Exception) {
                debugLog(LogLevel.WARNING, "ImageLoader: $url failed: $e")
                null
            }?.also { cache.put(url, it) }
        }
    }
}
