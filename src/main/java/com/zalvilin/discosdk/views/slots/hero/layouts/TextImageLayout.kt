/*
 * Renders a hero slot as a vertical stack: an optional bold heading, then a row pairing the
 * subheading and its disclosure details with a thumbnail for the featured-image layout, then the
 * call-to-action buttons. The accept, decline and promo-code callbacks are passed straight to
 * CTAButtons. Asset taps come only from the thumbnail. The previews render sample recommendations
 * with no-op callbacks.
 */
package com.zalvilin.discosdk.views.slots.hero.layouts

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalvilin.discosdk.StyleOptions
import com.zalvilin.discosdk.fonts.styleText
import com.zalvilin.discosdk.fonts.Weight
import com.zalvilin.discosdk.models.Offer
import com.zalvilin.discosdk.models.Offer.LayoutType
import com.zalvilin.discosdk.models.Recommendation
import com.zalvilin.discosdk.utils.PreviewData
import com.zalvilin.discosdk.views.DisclosureDetailsText
import com.zalvilin.discosdk.views.RemoteImage
import com.zalvilin.discosdk.views.slots.hero.CTAButtons

/**
 * All content comes from recommendation.offer and spacing from style. Nothing is remembered here,
 * so each recomposition depends only on the arguments.
 */
@Composable
fun TextImageLayout(
    recommendation: Recommendation,
    style: StyleOptions,
    onAccept: () -> Unit,
    onDecline: () -> Unit,
    onTapAsset: (Offer.Asset) -> Unit,
    onExpandPromoCode: () -> Unit
) {
    // The side padding is style.slotSidePadding in dp, so a value of 16 gives 16 dp on each side,
    // shared by the heading, the row and the buttons.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.fillMaxWidth().padding(horizontal = style.slotSidePadding.dp),
    ) {
        // HEADING
        recommendation.offer.heading?.let { heading ->
            Text(text = heading, fontSize = 16.sp, color = Color.Black, style = styleText(style, weight = Weight.Bold))
            // The 8 dp gap is emitted only together with the heading, so a null heading leaves no
            // blank space above the row.
            Spacer(modifier = Modifier.height(8.dp))
        }

        // spacedBy adds 12 dp only between children that are present, so a lone text or a lone
        // image gets no stray gap.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically) {
            // TEXT
            recommendation.offer.subheading?.let { subheading ->
                DisclosureDetailsText(
                    text = subheading,
                    details = recommendation.offer.disclosureDetails,
                    style = styleText(style),
                    color = Color(0xFF566176),
                    fontSize = 14.sp,
                    modifier = Modifier.weight(1f),
                )
            }

            // MAIN IMAGE
            if (recommendation.offer.metadata.layoutType == LayoutType.FEATURED_IMAGE) {
                // Only the first asset is shown. An empty asset list shows no image, and the
                // weighted text then takes the full row width.
                val asset = recommendation.offer.assets.firstOrNull()
                asset?.let {
                    // With weight(1f) on the text, the fixed 75 dp image keeps its size and the
                    // text takes the remaining width.
                    RemoteImage(
                        url = asset.imageUrl,
                        modifier = Modifier
                            .size(75.dp)
                            .clip(RoundedCornerShape(5.dp)).clickable { onTapAsset(asset) }
                    )
                }
            }
        }
        // A fixed 12 dp gap separates the content from the buttons, whether or not the row has any
        // children.
        Spacer(modifier = Modifier.height(12.dp))

        // The arguments are positional, so their order must match the parameter order of
        // CTAButtons.
        CTAButtons(recommendation.offer, style, onAccept, onDecline, onExpandPromoCode)
    }
}


@Composable
@Preview(name = "featured_image")
private fun FeaturedImagePreview() {
    // This preview uses the featured-image sample, so the thumbnail branch runs.
    TextImageLayout(
        recommendation = PreviewData.Hero.featuredImage,
        style = StyleOptions(),
        onAccept = {},
        onDecline = {},
        onTapAsset = {},
        onExpandPromoCode = {}
    )
}


@Composable
@Preview(name = "featured_image-promo_code")
private fun FeaturedImagePromoCodePreview() {
    // This preview uses the featured-image sample with a promo code, to show CTAButtons with the
    // promo-code control.
    TextImageLayout(
        recommendation = PreviewData.Hero.featuredImagePromoCode,
        style = StyleOptions(),
        onAccept = {},
        onDecline = {},
        onTapAsset = {},
        onExpandPromoCode = {}
    )
}

@Composable
@Preview(name = "text-rich")
private fun TextRichPreview() {
    // This preview uses the text-rich sample.
    TextImageLayout(
        recommendation = PreviewData.Hero.textRich,
        style = StyleOptions(),
        onAccept = {},
        onDecline = {},
        onTapAsset = {},
        onExpandPromoCode = {}
    )
}


@Composable
@Preview(name = "text-rich-promo_code")
private fun TextRichPreviewPromoCodePreview() {
    // This preview uses the text-rich sample with a promo code.
    TextImageLayout(
        recommendation = PreviewData.Hero.textRichPromoCode,
        style = StyleOptions(),
        onAccept = {},
        onDecline = {},
        onTapAsset = {},
        onExpandPromoCode = {}
    )
}
