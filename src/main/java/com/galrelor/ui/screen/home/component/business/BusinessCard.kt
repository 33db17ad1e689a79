/*
 * Renders one business listing as a vertical card built from a BusinessModel. The card shows a
 * cropped cover image, which may carry a category chip, then a name row with an optional rating, a
 * one-line location and distance row, and an optional offer tag. Three boolean flags on the model
 * decide whether the category chip, rating and offer tag are composed, and each matching text
 * field is read only when its flag is true. Every size comes from a dimension resource, and font
 * sizes reuse a dimension's numeric value as sp. The preview composes the card with sample data
 * and every flag set.
 */
package com.galrelor.ui.screen.home.component.business

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.galrelor.ui.R
import com.galrelor.ui.component.TagTextRoundedCorners
import com.galrelor.ui.theme.DMSansTheme
import com.galrelor.ui.theme.lightGrey
import com.galrelor.ui.theme.lighterGrey
import com.galrelor.ui.theme.neutralBlack
import com.galrelor.ui.theme.neutralDarkerGrey
import com.galrelor.ui.util.Utils

/**
 * The caller's modifier is applied only to the outer Column, so width and outer padding come from
 * the caller, while every inner element starts from a fresh Modifier.
 */
@Composable
fun BusinessCard(
    model: BusinessModel,
    modifier: Modifier = Modifier,
) {
    // Everything is composed inside DMSansTheme, so whatever that theme provides applies to all
    // the text below.
    DMSansTheme {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The image area's height follows from its width: at aspectRatio 1.76, a 352dp-wide
            // card gives a 200dp-tall image. The clip rounds the corners of both the image and the
            // chip drawn over it.
            Box(
                modifier = Modifier
                    .aspectRatio(1.76f)
                    .clip(RoundedCornerShape(dimensionResource(R.dimen.padding_medium_small))),
                contentAlignment = Alignment.TopStart,
            ) {

                val context = LocalContext.current
                // The request is rebuilt on each recomposition from model.imageUrl, and crossfade
                // fades the loaded image in over the placeholder.
                val request = ImageRequest.Builder(context).data(model.imageUrl)
                    .crossfade(true)
                    .build()
                // While the image loads, a flat lighterGrey placeholder is shown. If loading
                // fails, the bundled fallback drawable is shown instead. ContentScale.Crop fills
                // the box and cuts off whatever overflows the 1.76 ratio. The business name serves
                // as the accessibility description.
                AsyncImage(
                    model = request,
                    contentDescription = model.name,
                    modifier = Modifier.fillMaxSize(),
                    placeholder = ColorPainter(lighterGrey),
                    error = painterResource(id = R.drawable.business_fallback_image),
                    contentScale = ContentScale.Crop,
                )

                if (model.shouldShowCategoryLabel) {
                    // Modifier order matters here. The first padding insets the chip from the
                    // image edge, the background then paints the rounded chip, and the inner
                    // horizontal padding spaces the text inside it. Moving the background before
                    // the first padding would paint the grey over the inset as well.
                    Text(
                        modifier = Modifier
                            .padding(dimensionResource(R.dimen.padding_medium_small))
                            .background(
                                lightGrey,
                                RoundedCornerShape(dimensionResource(R.dimen.rounded_corner_radius_small))
                            )
                            .padding(horizontal = dimensionResource(R.dimen.padding_small))
                            .align(Alignment.TopStart),
                        text = model.categoryLabel,
                        color = neutralBlack,
                        fontSize = dimensionResource(R.dimen.primary_text_small).value.sp,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1,
                    )

                }
            }
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.padding_medium_small)))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the name all the width the rating does not need, so a long name
                // is cut with an ellipsis instead of pushing the rating out of the row.
                Text(
                    modifier = Modifier.weight(1f),
                    text = model.name,
                    color = neutralBlack,
                    fontSize = dimensionResource(R.dimen.primary_text_medium).value.sp,
                    lineHeight = dimensionResource(R.dimen.primary_text_xlarge).value.sp,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = with(Utils) {
                        // Letter spacing is derived from the same primary_text_medium size through
                        // the Utils extension, so it tracks the font size.
                        dimensionResource(R.dimen.primary_text_medium).value.sp.scaledLetterSpacing()
                    },
                )
                if (model.shouldShowRating) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The start padding keeps the rating text apart from the name when the
                        // name fills its weighted space.
                        Text(
                            modifier = Modifier.padding(
                                start = dimensionResource(
                                    R.dimen.padding_spacer_small
                                )
                            ),
                            text = model.ratingLabel,
                            color = neutralBlack,
                            fontSize = dimensionResource(R.dimen.primary_text_medium).value.sp,
                            lineHeight = dimensionResource(R.dimen.primary_text_xlarge).value.sp,
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false,
                            maxLines = 1,
                        )

                        // The star is sized from the primary_text_large dimension. It has a null
                        // contentDescription, so it is treated as decorative and only the rating
                        // text is announced.
                        Icon(
                            painter = painterResource(id = R.drawable.ratings_star),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(dimensionResource(R.dimen.padding_spacer_xsmall))
                                .size(dimensionResource(R.dimen.primary_text_large)),
                            tint = neutralBlack,
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.padding_spacer_small)))
            // The location, the separator and the distance sit side by side without weights, and
            // each is limited to one ellipsized line.
            Row(verticalAlignment = Alignment.Top) {
                Text(
                    text = model.locationLabel,
                    color = neutralDarkerGrey,
                    fontSize = dimensionResource(R.dimen.primary_text_medium).value.sp,
                    lineHeight = dimensionResource(R.dimen.primary_text_xlarge).value.sp,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                )
                // The bullet is padded with a space on each side to separate the location from the
                // distance.
                Text(
                    text = " \u2022 ",
                    color = neutralDarkerGrey,
                    fontSize = dimensionResource(R.dimen.primary_text_medium).value.sp,
                    lineHeight = dimensionResource(R.dimen.primary_text_xlarge).value.sp,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                )
                // model.distance is passed as the format argument of the distance_away string
                // resource, so any unit text is whatever the string already contains.
                Text(
                    text = stringResource(
                        R.string.distance_away, model.distance
                    ),
                    color = neutralDarkerGrey,
                    fontSize = dimensionResource(R.dimen.primary_text_medium).value.sp,
                    lineHeight = dimensionResource(R.dimen.primary_text_xlarge).value.sp,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                )
            }

            // This spacer is always composed, so the gap below the location row remains even when
            // the offer tag is hidden.
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.padding_small)))
            // The offer tag is composed only when shouldShowOfferTag is true, and the card then
            // ends with it.
            if (model.shouldShowOfferTag) {
                TagTextRoundedCorners(tagText = model.offerTag)
            }
        }
    }
}

@Preview
@Composable
fun BusinessCardPreview() {
    // Every should-show flag is true, so the category chip, rating and offer tag all appear in the
    // preview. padding_medium around the card stands in for the caller's modifier.
    BusinessCard(
        BusinessModel(
            imageUrl = "https://images.pexels.com/photos/4325466/pexels-photo-4325466.jpeg",
            shouldShowCategoryLabel = true,
            categoryLabel = "Fitness",
            name = "Factory 45",
            locationLabel = "New York, NY",
            distance = "0.2km",
            shouldShowRating = true,
            ratingLabel = "5.0",
            shouldShowOfferTag = true,
            offerTag = "$10 - New Client 2 week Unlimited",
        ), modifier = Modifier.padding(dimensionResource(R.dimen.padding_medium))
    )
}
