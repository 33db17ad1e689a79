/*
 * Renders one recommendation as a tappable tile of fixed width. The tile is a square offer image
 * with the advertiser's logo stacked on its top-left corner, followed by up to two single-line
 * text rows for the offer's subheading and heading. Both text rows take their style from the given
 * StyleOptions through styleText, and a tap anywhere on the tile calls onTap.
 */
package com.zalvilin.discosdk.views.slots.scrollable.layouts

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalvilin.discosdk.StyleOptions
import com.zalvilin.discosdk.fonts.Weight
import com.zalvilin.discosdk.fonts.styleText
import com.zalvilin.discosdk.models.Recommendation
import com.zalvilin.discosdk.utils.PreviewData
import com.zalvilin.discosdk.views.RemoteImage

@Composable
internal fun StackedTileLayoutView(
    recommendation: Recommendation,
    options: StyleOptions = StyleOptions(),
    onTap: () -> Unit
) {
    // The column is as wide as the 103dp image box, so the text rows below are limited to the
    // image's width and cut off with an ellipsis instead of widening the tile. Because clickable
    // sits on this outer column, the image and the text all trigger onTap.
    Column(
        modifier = Modifier
            .width(103.dp)
            .clickable { onTap() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Image with logo overlay
        Box(
            modifier = Modifier
        ) {
            Box (
                modifier = Modifier.size(103.dp)
            ) {
                // Only the first asset's image is shown. When the offer has no assets, the url
                // passed here is null.
                RemoteImage (
                    url = recommendation.offer.assets.firstOrNull()?.imageUrl,
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(8.dp))
                )
            }

            // This is declared after the image box in the same Box, so it draws on top of the
            // image. Padding comes after size, so the circle clip and white background cover the
            // inner 24dp of the 32dp slot.
            RemoteImage (
                url = recommendation.advertiser.logoUrl,
                modifier = Modifier
                    .size(32.dp)
                    .align(Alignment.TopStart)
                    .padding(4.dp)
                    .clip(CircleShape)
                    .background(Color.White),
                false
            )
        }
        Column (
            modifier = Modifier.padding(top = 4.dp)
        ) {
            // A null subheading or heading leaves out its whole row. The subheading is drawn above
            // the heading at 12sp, and the heading uses 14sp bold.
            recommendation.offer.subheading?.let { subheading ->
                Text(
                    text = subheading,
                    modifier = Modifier.fillMaxWidth(),
                    color = Color(0xFF333333),
                    fontSize = 12.sp,
                    style = styleText(options),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            recommendation.offer.heading?.let { heading  ->
                Text(
                    text = heading,
                    modifier = Modifier.fillMaxWidth(),
                    color = Color(0xFF333333),
                    fontSize = 14.sp,
                    style = styleText(options, Weight.Bold),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }

    }
}

@Preview
@Composable
private fun StackedTilePreview() {
    // The trailing empty lambda is the onTap handler, so tapping in the preview does nothing.
    StackedTileLayoutView(
        recommendation = PreviewData.Scrollable.stackedTile,
        options = StyleOptions()
    ) {}
}
