/*
 * Shows an image loaded from a URL through Coil's async painter, centered in a column. A preview
 * renders the column without a URL.
 */
package com.galrelor.ui.screen.appointment.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter

@Composable
fun ImageComposable(modifier: Modifier, contentDescription: String, imageUrl: String? = null) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null or empty URL leaves the column empty, so only the caller's modifier decides the
        // space it takes.
        if (!imageUrl.isNullOrEmpty()) {
            val painter = rememberAsyncImagePainter(imageUrl)

            Image(
                painter = painter,
                contentDescription = contentDescription,
                modifier = Modifier.size(300.dp, 210.dp),
                contentScale = ContentScale.Crop,
            )

        }
    }
}

@Composable
@Preview
fun ImageComposablePreview() {
    // With no imageUrl, this preview shows an empty 300 by 210 dp column.
    ImageComposable(
        modifier = Modifier.size(300.dp, 210.dp),
        contentDescription = "Testing",
    )
}
