/*
 * Loads SVGs from a URL into an ImageView through a data binding adapter. A single Coil
 * ImageLoader is created lazily from the application context, crossfades images and keeps a disk
 * cache in the app cache directory.
 */
package com.galrelor.pickaspot.ui.coil

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import coil.ImageLoader
import coil.decode.SvgDecoder
import coil.disk.DiskCache
import coil.request.ImageRequest
import kotlin.io.resolve
import okhttp3.OkHttpClient

/**
 * Once built, this loader is returned by every later call.
 */
private var imageLoader: ImageLoader? = null

private fun getImageLoader(context: Context): ImageLoader =
    imageLoader ?: ImageLoader.Builder(context.applicationContext)
        .okHttpClient { OkHttpClient.Builder().build() }
        .diskCache { DiskCache.Builder().directory(context.cacheDir.resolve("image_cache")).build() }
        .crossfade(true)
        .build().also {
        imageLoader = it
    }

@BindingAdapter(value = ["svgUrl", "fallbackSrc"], requireAll = false)
fun ImageView.loadSvg(url: String?, fallback: Drawable?) {
    // A null or blank URL becomes null data, so Coil shows the fallback drawable.
    getImageLoader(context).enqueue(
        ImageRequest.Builder(context)
            .data(url?.takeIf { it.isNotBlank() })
            .target(this)
            .decoderFactory(SvgDecoder.Factory())
            .fallback(fallback)
            .build()
    )
}
