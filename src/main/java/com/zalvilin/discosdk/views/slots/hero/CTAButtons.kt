/*
 * Renders the call-to-action area of a hero slot from an offer's CTA details, and draws nothing
 * when those details are absent. One remembered flag picks between two layouts. The default layout
 * is a row with a filled accept button and an underlined decline text button. For a promo-code
 * offer that carries a code, pressing accept calls onExpandPromoCode and sets the flag instead of
 * accepting. The layout then shows the code above a pill that fills over 1.6 seconds, and only
 * after that calls onAccept.
 */
package com.zalvilin.discosdk.views.slots.hero

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalvilin.discosdk.StyleOptions
import com.zalvilin.discosdk.fonts.Weight
import com.zalvilin.discosdk.fonts.styleText
import com.zalvilin.discosdk.models.Offer
import com.zalvilin.discosdk.utils.PreviewData

// Idle:      Accept + Decline
// PromoCode: copied code row above a pill whose fill animates before accepting
@Composable
fun CTAButtons(
    offer: Offer,
    style: StyleOptions,
    onAccept: () -> Unit,
    onDecline: () -> Unit,
    onExpandPromoCode: () -> Unit,
) {
    // Returning here means the later direct reads of acceptCopy, declineCopy and transitionCopy
    // never see a null ctaDetails.
    if (offer.ctaDetails == null) return

    // Both conditions are required, so a promo-typed offer with a null code takes the plain accept
    // path and onAccept fires on the first tap.
    val isPromoCode = offer.metadata.type == Offer.MetadataType.PROMO_CODE && offer.metadata.code != null
    // true once the promo code has been revealed
    var showingCode by remember { mutableStateOf(false) }

    // The flag is only set by the accept button's click handler and is never reset in this code,
    // so once a promo code is revealed this branch stays for the life of the composition.
    if (isPromoCode && showingCode) {
        // The code is read again here because the earlier check was not kept as a non-null value.
        val code = offer.metadata.code ?: return
        // Remembering the Animatable keeps one progress value across recompositions, so each frame
        // reads the running animation instead of a fresh zero.
        val progress = remember { Animatable(0f) }

        // Fill the pill linearly over 1.6s, then accept the offer
        LaunchedEffect(showingCode) {
            // Snapping to zero makes the fill always start empty when the effect begins.
            progress.snapTo(0f)
            progress.animateTo(
                1f,
                animationSpec = tween(durationMillis = 1600, easing = LinearEasing),
            )
            // This runs only after animateTo completes; if this branch leaves composition first,
            // the effect's coroutine is cancelled and onAccept is not called.
            onAccept()
        }

        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // "Code copied" label followed by the code
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
                Text(
                    text = "Code copied",
                    fontSize = 14.sp,
                    style = styleText(style, Weight.Bold),
                    color = Color.Black,
                    maxLines = 1,
                )
                Text(
                    text = code,
                    fontSize = 14.sp,
                    style = styleText(style, Weight.Bold),
                    color = Color(0xFF008363),
                    maxLines = 1,
                )
            }

            // Capsule filled left to right by the progress, with the transition copy centered on top
            // Background = promoCodeBackgroundColor, fill = acceptButtonBackgroundColor
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(28.dp)
                    .clip(CircleShape)
                    .background(Color(style.promoCodeBackgroundColor.toInt())),
            ) {
                // The width fraction follows the linear progress: at 400 ms progress is 0.25, so
                // the fill covers a quarter of the pill, and at 800 ms it covers half.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(progress.value)
                        .background(Color(style.acceptButtonBackgroundColor.toInt())),
                )
                // Declared after the fill box, so it is drawn on top of it; a null transitionCopy
                // shows an empty label.
                Text(
                    text = offer.ctaDetails.transitionCopy ?: "",
                    fontSize = 14.sp,
                    color = Color(style.acceptButtonTextColor.toInt()),
                    style = styleText(style, Weight.Medium),
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(horizontal = 16.dp),
                )
            }
        }
    } else {
        // Accept button + Decline text button
        Row(verticalAlignment = Alignment.Top) {
            Button(
                onClick = {
                    if (isPromoCode) {
                        // Reveal the code and start the fill animation
                        onExpandPromoCode()
                        // Changing this state recomposes the function into the promo branch, which
                        // starts the fill effect.
                        showingCode = true
                    } else {
                        onAccept()
                    }
                },
                shape = CircleShape,
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(style.acceptButtonBackgroundColor.toInt()),
                    contentColor = Color(style.acceptButtonTextColor.toInt()),
                ),
                contentPadding = PaddingValues(horizontal = 27.5.dp, vertical = 6.dp),
            ) {
                // Text color comes from the button's contentColor, since no color is given here.
                Text(
                    text = offer.ctaDetails.acceptCopy,
                    fontSize = 14.sp,
                    style = styleText(style, Weight.Medium),
                    maxLines = 1,
                )
            }

            // Keeps a fixed 4 dp gap between the two buttons.
            Spacer(Modifier.width(4.dp))

            // Decline passes the callback straight through, with no reveal step for either offer
            // type.
            TextButton(
                onClick = onDecline,
                colors = ButtonDefaults.textButtonColors(
                    contentColor = Color(0xFF2D2D2D),
                ),
                contentPadding = PaddingValues(horizontal = 27.5.dp, vertical = 6.dp),
            ) {
                // No style or font size is passed, so this uses the surrounding default text style
                // rather than styleText.
                Text(
                    text = offer.ctaDetails.declineCopy,
                    textDecoration = TextDecoration.Underline,
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * Preview built from sample hero data and default StyleOptions, with no-op callbacks.
 */
@Preview
@Composable
private fun CTAButtonsPreview() {
    CTAButtons(
        offer = PreviewData.Hero.bannerVisual.offer,
        style = StyleOptions(),
        onAccept = {},
        onDecline = {},
        onExpandPromoCode = {},
    )
}
