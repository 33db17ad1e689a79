/*
 * Lays out a banner-style hero slot as a left-aligned column of a wide image from the offer's
 * first asset, an optional subheading with disclosure details, and the call-to-action buttons. The
 * caller supplies the recommendation, style and three callbacks. This layout holds no state and
 * never invokes the callbacks itself. It only forwards them to CTAButtons.
 */
package com.zalvilin.discosdk.views.slots.hero.layouts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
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
import com.zalvilin.discosdk.models.Recommendation
import com.zalvilin.discosdk.utils.PreviewData
import com.zalvilin.discosdk.views.DisclosureDetailsText
import com.zalvilin.discosdk.views.RemoteImage
import com.zalvilin.discosdk.views.slots.hero.CTAButtons

/**
 * All three callbacks pass through unchanged, so any user action handling lives in CTAButtons and
 * the caller.
 */
@Composable
internal fun BannerVisualLayout(
    recommendation: Recommendation,
    style: StyleOptions,
    onAccept: () -> Unit,
    onDecline: () -> Unit,
    onExpandPromoCode: () -> Unit,
) {
    // Side padding comes from style.slotSidePadding in dp. With a value of 16, children get the
    // full width minus 32dp, spaced 12dp apart.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = style.slotSidePadding.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Only the first asset is used. An empty asset list yields null, which reaches RemoteImage
        // as a null url.
        val asset = recommendation.offer.assets.firstOrNull()
        // aspectRatio(2f) makes the height half the width. For example, 360dp wide gives 180dp
        // tall, with corners clipped to an 8dp radius.
        RemoteImage(
            url = asset?.imageUrl,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(2f)
                    .heightIn(max = 250.dp)
                    .clip(RoundedCornerShape(8.dp)),
        )

        // Subheading with the offer's disclosure details, shown only when present.
        recommendation.offer.subheading?.let { subheading ->
            DisclosureDetailsText(
                text = subheading,
                details = recommendation.offer.disclosureDetails,
                style = styleText(style),
                color = Color(0xFF2D2D2D),
                fontSize = 14.sp,
            )
        }

        // Receives the whole offer rather than single fields, so button content is decided there.
        CTAButtons(
            offer = recommendation.offer,
            style = style,
            onAccept = onAccept,
            onDecline = onDecline,
            onExpandPromoCode = onExpandPromoCode,
        )
    }
}

@Preview
@Composable
private fun BannerVisualPreview() {
    // Renders the plain banner sample with default styling and no-op callbacks.
    BannerVisualLayout(
        recommendation = PreviewData.Hero.bannerVisual,
        style = StyleOptions(),
        onAccept = {},
        onDecline = {},
        onExpandPromoCode = {},
    )
}

@Preview
@Composable
private fun BannerVisualPromoCodePreview() {
    // Same layout fed the bannerVisualPromoCode sample.
    BannerVisualLayout(
        recommendation = PreviewData.Hero.bannerVisualPromoCode,
        style = StyleOptions(),
        onAccept = {},
        onDecline = {},
        onExpandPromoCode = {},
    )
}
