/*
 * Displays a bitmap fetched through ImageLoader for a URL, cropped to the modifier's bounds, with
 * an optional centered spinner while the fetch runs. In inspection mode a drawable from
 * previewOverrideDrawable is drawn instead when one is returned for the url; otherwise the normal
 * path runs.
 */
package com.zalvilin.discosdk.views

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import com.zalvilin.discosdk.previewOverrideDrawable
import com.zalvilin.discosdk.utils.ImageLoader

@Composable
fun RemoteImage(
    url: String?,
    modifier: Modifier = Modifier,
    showProgress: Boolean = true
) {
    // In previews, show a local drawable instead of loading from the network.
    if (LocalInspectionMode.current) {
        previewOverrideDrawable(url)?.let { drawable ->
            Image(
                painter = painterResource(id = drawable),
                contentDescription = null,
                modifier = modifier,
                contentScale = ContentScale.Crop
            )
            return
        }
    }

    // A null or blank url draws nothing, not even an empty Box sized by modifier.
    if (url.isNullOrBlank()) return
    // Keying on url resets both state values when the url changes, so the old image is not kept.
    var bitmap: Bitmap? by remember(url) { mutableStateOf(null) }
    var isLoading by remember(url) { mutableStateOf(false) }

    // Restarts for each new url and cancels the prior load; finally clears isLoading whether the
    // load completes, throws or is cancelled.
    LaunchedEffect(url) {
        if (isLoading) return@LaunchedEffect
        isLoading = true
        try {
            bitmap = ImageLoader.image(url)
        } finally {
            isLoading = false
        }
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // matchParentSize makes the image take the Box size, which comes only from modifier.
        bitmap?.let { bmp ->
            Image(
                bitmap = bmp.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.Crop
            )
        } ?: if (showProgress && isLoading) {
            // Shown only while loading and when showProgress is set; otherwise the Box stays
            // empty.
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center)
            )
        } else {
        }
    }
}
