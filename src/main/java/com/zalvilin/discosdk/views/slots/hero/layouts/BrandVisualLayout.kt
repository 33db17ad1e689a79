/*
 * Renders a hero slot as one vertical stack: an optional heading and subheading, a row of tappable
 * remote images built from the offer's assets, then the call-to-action buttons. BrandVisualLayout
 * holds no state of its own. It reads everything from the Recommendation's offer and from
 * StyleOptions, and hands every user action to the callbacks its caller supplies. Asset taps go
 * out through onTapAsset, while accept, decline and promo-code expansion are passed on to
 * CTAButtons. The private previews render the same layout with different PreviewData
 * recommendations.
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
import com.zalvilin.discosdk.models.Recommendation
import com.zalvilin.discosdk.utils.PreviewData
import com.zalvilin.discosdk.views.DisclosureDetailsText
import com.zalvilin.discosdk.views.RemoteImage
import com.zalvilin.discosdk.views.slots.hero.CTAButtons

// MARK: - Brand visual layout

@Composable
internal fun BrandVisualLayout(
    recommendation: Recommendation,
    style: StyleOptions,
    onAccept: () -> Unit,
    onDecline: () -> Unit,
    onTapAsset: (Offer.Asset) -> Unit,
    onExpandPromoCode: () -> Unit,
) {
    // The side padding from style.slotSidePadding applies to every child below, so the header, the
    // images and the buttons share the same inset.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = style.slotSidePadding.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The header block, with its 12dp bottom gap, is skipped only when both texts are null. If
        // just one text is present, the 12dp gap still appears below it.
        if (recommendation.offer.heading != null || recommendation.offer.subheading != null) {
            Column(
                modifier = Modifier.padding(bottom = 12.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // The heading is only drawn when it is non-null. The 4dp spacedBy gap falls
                // between the two texts only when both are shown.
                recommendation.offer.heading?.let { heading ->
                    Text(
                        text = heading,
                        color = Color(0xFF2D2D2D),
                        fontSize = 16.sp,
                        style = styleText(style, Weight.Bold),
                    )
                }

                // The offer's disclosureDetails go together with the subheading, so the disclosure
                // handling belongs to DisclosureDetailsText. When the subheading is null, those
                // details are not shown by this layout.
                recommendation.offer.subheading?.let { subheading ->
                    DisclosureDetailsText(
                        text = subheading,
                        details = recommendation.offer.disclosureDetails,
                        style = styleText(style),
                        color = Color(0xFF566176),
                        fontSize = 14.sp,
                    )
                }
            }
        }

        // With no assets the Row has no children and takes up no height. The 12dp Spacer below
        // still separates the header from the buttons.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(9.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // weight(1f) makes all assets share the row width equally after the 9dp gaps. For
            // example, 3 assets in a 300dp row each get (300 - 18) / 3 = 94dp, and all are 103dp
            // tall. Because clip comes before clickable, the touch feedback stays inside the
            // rounded corners. Each image passes its own asset to onTapAsset.
            recommendation.offer.assets.forEach { asset ->
                RemoteImage(
                    url = asset.imageUrl,
                    modifier = Modifier
                        .weight(1f)
                        .height(103.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .clickable { onTapAsset(asset) },
                )
            }
        }

        // This 12dp gap is always present, whether or not any header or images appear above it.
        Spacer(Modifier.height(12.dp))

        // onTapAsset is not forwarded here. The buttons receive only the offer, the style and the
        // three remaining callbacks.
        CTAButtons(
            offer = recommendation.offer,
            style = style,
            onAccept = onAccept,
            onDecline = onDecline,
            onExpandPromoCode = onExpandPromoCode,
        )
    }
}

// MARK: - Previews

@Preview
@Composable
private fun BrandVisualNoImagesPreview() {
    // Each preview uses the default StyleOptions and no-op callbacks. The previews differ only in
    // which PreviewData.Hero recommendation they pass in.
    BrandVisualLayout(
        recommendation = PreviewData.Hero.brandVisual0,
        style = StyleOptions(),
        onAccept = {},
        onDecline = {},
        onTapAsset = {},
        onExpandPromoCode = {},
    )
}

@Preview
@Composable
private fun BrandVisualOneImagePreview() {
    BrandVisualLayout(
        recommendation = PreviewData.Hero.brandVisual1,
        style = StyleOptions(),
        onAccept = {},
        onDecline = {},
        onTapAsset = {},
        onExpandPromoCode = {},
    )
}

@Preview
@Composable
private fun BrandVisualTwoImagePreview() {
    BrandVisualLayout(
        recommendation = PreviewData.Hero.brandVisual2,
        style = StyleOptions(),
        onAccept = {},
        onDecline = {},
        onTapAsset = {},
        onExpandPromoCode = {},
    )
}

@Preview
@Composable
private fun BrandVisualThreeImagePreview() {
    BrandVisualLayout(
        recommendation = PreviewData.Hero.brandVisual3,
        style = StyleOptions(),
        onAccept = {},
        onDecline = {},
        onTapAsset = {},
        onExpandPromoCode = {},
    )
}

@Preview
@Composable
private fun BrandVisualThreeImagePromoCodePreview() {
    BrandVisualLayout(
        recommendation = PreviewData.Hero.brandVisual3PromoCode,
        style = StyleOptions(),
        onAccept = {},
        onDecline = {},
        onTapAsset = {},
        onExpandPromoCode = {},
    )
}
