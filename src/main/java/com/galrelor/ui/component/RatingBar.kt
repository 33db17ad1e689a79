/*
 * Draws a row of star icons filled according to a rating snapped to a step, and reports taps
 * through a callback with the tapped star's index. RatingBar works out each star's fill fraction.
 * RatingStar draws a filled star over an outlined one, clipped by a FractionalClipShape built from
 * that fraction, and stores the fraction in semantics under StarFillPercentageKey.
 */
package com.galrelor.ui.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.galrelor.ui.R
import com.galrelor.ui.theme.ratingsFilledColor
import kotlin.math.roundToInt

@Composable
fun RatingBar(
    rating: Float = 5.0f,
    stars: Int = rating.roundToInt(),
    step: Float = 0.5f,
    values: PaddingValues = PaddingValues(start = 1.dp, end = 1.dp),
    onRatingChange: (Int) -> Unit = {},
) {
    val modifier = Modifier
        .padding(values)
    // Snaps the rating to the nearest multiple of step: 3.6 / 0.5 = 7.2, which rounds to 7, and 7
    // * 0.5 gives 3.5.
    val ratingRounded = ((rating / step).roundToInt() * step)
    // toInt truncates, so 3.5 becomes 3 full stars and leaves index 3 for the fractional star.
    val ratingInt = ratingRounded.toInt()

    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        for (i in 0 until stars) {
            if (i < ratingInt) {
                // The callback gets the zero-based star index, so tapping the first star reports
                // 0.
                RatingStar(modifier, onClick = { onRatingChange(i) })
            } else if (i == ratingInt && ratingRounded % 1 != 0.0f) {
                // Partially filled star for the fractional part of the rating
                RatingStar(modifier, ratingRounded % 1, { onRatingChange(i) })
            } else {
                // Stars past the rating get a fill fraction of zero, so only the outline shows.
                RatingStar(modifier, 0f, { onRatingChange(i) })
            }
        }
    }
}

@Composable
private fun RatingStar(
    modifier: Modifier = Modifier,
    fillPercentage: Float = 1.0f,
    onClick: () -> Unit = {},
) {
    val shape = FractionalClipShape(fillPercentage)
    // The padding modifier comes after clickable, so the tappable area includes the padding.
    Box(
        modifier = Modifier
            .clickable { onClick() }
            .semantics { starFillPercentage = fillPercentage }
            .then(modifier),
        contentAlignment = Alignment.TopStart
    ) {
        // The outline keeps its own drawable colors and is drawn first, so the filled star paints
        // over it.
        Icon(
            painter = painterResource(R.drawable.ratings_star_border),
            contentDescription = null,
            tint = Color.Unspecified
        )
        Icon(
            painter = painterResource(R.drawable.ratings_star),
            contentDescription = null,
            modifier = Modifier.graphicsLayer(
                shape = shape,
                clip = true,
            ),
            tint = ratingsFilledColor
        )
    }
}

/**
 * Puts each star's fill fraction into the semantics tree, where it can be read back by this key.
 */
val StarFillPercentageKey = SemanticsPropertyKey<Float>("StarFillPercentage")
var SemanticsPropertyReceiver.starFillPercentage by StarFillPercentageKey

@Composable
fun RatingBarShowUnusedStarsPreview() {
    // Shows three full stars, one half star and one empty star.
    RatingBar(rating = 3.5f, stars = 5)
}

@Composable
fun RatingBarOnlyFilledStarsPreview() {
    // With stars defaulting to 4, this shows three full stars and one half star.
    RatingBar(rating = 3.6f)
}
