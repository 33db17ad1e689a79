/*
 * Provides two hero images, each drawing one fixed drawable with a localized content description
 * for accessibility. Both forward the caller's modifier and alignment to Image, so the parent
 * decides size and placement. Each has a themed preview.
 */
package com.galrelor.ui.screen.booking.component

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.galrelor.ui.R
import com.galrelor.ui.theme.LorrenorTheme

/**
 * Image scales with ContentScale.Fit by default, so alignment decides where the picture sits when
 * its bounds are wider or taller than its aspect ratio.
 */
@Composable
fun ClassPassHero(
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center
) {
    Image(
        painter = painterResource(id = R.drawable.invite_hero_classpass),
        contentDescription = stringResource(R.string.bookingConfirmation_classpass_label),
        modifier = modifier,
        alignment = alignment
    )
}

/**
 * DealsLayout sizes this image with weight 0.35f, so it is usually narrower than its drawable and
 * is scaled down to fit.
 */
@Composable
fun DealsHero(
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center
) {
    Image(
        painter = painterResource(id = R.drawable.invite_deals_hero),
        contentDescription = stringResource(R.string.bookingConfirmation_deals_label),
        modifier = modifier,
        alignment = alignment
    )
}

@Preview
@Composable
private fun ClassPassHeroPreview() {
    LorrenorTheme {
        ClassPassHero()
    }
}

@Preview
@Composable
private fun DealsHeroPreview() {
    LorrenorTheme {
        DealsHero()
    }
}
