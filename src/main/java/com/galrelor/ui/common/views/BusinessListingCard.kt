/*
 * Renders a business listing as a card: a rounded image banner with a tag laid over it, then a
 * text block with name, type, location, distance and an optional rating. BusinessListingCard draws
 * the banner and hands all text to BusinessCardInformation, so the text block can also be shown
 * alone, as its preview does. Both read only from a BusinessListingModel and hold no state of
 * their own. The heart icon appears only when the model's favorite is non-null, and the rating row
 * only when showRating is true.
 */
package com.galrelor.ui.common.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galrelor.ui.R
import com.galrelor.ui.component.RatingBar
import com.galrelor.ui.component.TagTextRoundedCorners
import com.galrelor.ui.screen.appointment.components.ImageComposable
import com.galrelor.ui.theme.IconFilledColor
import com.galrelor.ui.theme.LorrenorTheme
import com.galrelor.ui.theme.NeutralBlack
import com.galrelor.ui.theme.NeutralDarkGrey
import com.galrelor.ui.theme.NeutralGrey

/**
 * The caller's modifier applies only to the outer Column; the banner and the text block start from
 * a fresh Modifier, so caller padding or width never stacks inside them.
 */
@Composable
fun BusinessListingCard(modifier: Modifier = Modifier, businessModel: BusinessListingModel) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // aspectRatio(1.71f) derives the height from the available width: at 342dp wide the banner
        // is 200dp tall. Clip comes before background, so both the grey fill and the image are cut
        // to the 8dp corners. The grey shows wherever the image does not cover the box.
        Box(
            modifier = Modifier
                .aspectRatio(1.71f)
                .clip(RoundedCornerShape(8.dp))
                .background(Color.LightGray),
            contentAlignment = Alignment.TopStart
        ) {
            // The image is drawn first and fills the box. The tag is drawn after it, so it sits on
            // top in the top-start corner, inset by 12dp. The studio name doubles as the image's
            // content description.
            ImageComposable(
                imageUrl = businessModel.galleryImageUrl,
                contentDescription = businessModel.studioName,
                modifier = Modifier.fillMaxSize()
            )
            TagTextRoundedCorners(tagText = businessModel.tagText, modifier = Modifier.padding(12.dp))
        }
        Spacer(modifier = Modifier.size(16.dp))
        BusinessCardInformation(businessModel = businessModel)
    }
}

@Composable
fun BusinessCardInformation(businessModel: BusinessListingModel, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start
    ) {
        Row(verticalAlignment = Alignment.Top) {
            Text(
                text = businessModel.studioName,
                color = NeutralBlack,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                modifier = Modifier.padding(end = 8.dp)
            )
            // The weighted spacer takes whatever width the name leaves over, which pushes the
            // heart icon to the row's end edge.
            Spacer(modifier = Modifier.weight(1.0f))
            // When favorite is null, no icon is drawn at all. True gives the filled heart tinted
            // IconFilledColor, and false gives the outline heart in NeutralGrey. The icon's own
            // CenterVertically overrides the row's Top alignment for this child only.
            businessModel.favorite?.let { isFavorite ->
                Icon(
                    painter = painterResource(id = if (isFavorite) R.drawable.ic_heart_filled_in else R.drawable.ic_heart),
                    contentDescription = stringResource(id = R.string.content_description_favorite),
                    modifier = Modifier
                        .size(16.dp)
                        .align(Alignment.CenterVertically),
                    tint = if (isFavorite) IconFilledColor else NeutralGrey
                )
            }
        }
        Text(
            text = businessModel.studioType,
            color = NeutralDarkGrey,
            fontSize = 14.sp,
            maxLines = 1,
            modifier = Modifier.padding(top = 4.dp)
        )

        // Location and distance share one line, joined by a fixed " • " separator. Only the two
        // values are limited to a single line each.
        Row(
            verticalAlignment = Alignment.Top,
            modifier = Modifier.padding(top = 2.dp)
        ) {
            Text(
                text = businessModel.location,
                color = NeutralDarkGrey,
                fontSize = 14.sp,
                maxLines = 1
            )
            Text(
                text = " • ",
                color = NeutralDarkGrey,
                fontSize = 14.sp
            )
            Text(
                text = businessModel.distance,
                color = NeutralDarkGrey,
                fontSize = 14.sp,
                maxLines = 1
            )
        }
        // When showRating is false, the whole row and its 3dp top padding are omitted, so the
        // block ends at the location line.
        if (businessModel.showRating) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.padding(top = 3.dp)
            ) {
                RatingBar(
                    rating = businessModel.rating,
                    stars = 5,
                    values = PaddingValues(start = 0.5.dp, end = 3.0.dp)
                )
                // The label is built from a string template; for example, a rating of 4.5 with 120
                // ratings reads "4.5 (120)".
                Text(
                    text = "${businessModel.rating} (${businessModel.ratingCount})",
                    color = NeutralDarkGrey,
                    fontSize = 14.sp,
                    maxLines = 1,
                    modifier = Modifier.padding(start = 6.dp)
                )
            }
        }
    }
}

/**
 * Renders the full card once for each model supplied by the provider. It is wrapped in
 * LorrenorTheme so that theme-dependent styling resolves as it does in the app.
 */
@Preview
@Composable
fun BusinessListingCardPreview(
    @PreviewParameter(BusinessDetailsPreviewParameterProvider::class) businessModel: BusinessListingModel
) {
    LorrenorTheme {
        BusinessListingCard(modifier = Modifier.fillMaxWidth(), businessModel = businessModel)
    }
}

/**
 * Shows the text block without the banner, using the same provider models, so the optional heart
 * and rating cases can be checked on their own.
 */
@Preview
@Composable
fun BusinessCardInformationPreview(
    @PreviewParameter(BusinessDetailsPreviewParameterProvider::class) businessModel: BusinessListingModel
) {
    LorrenorTheme {
        BusinessCardInformation(
            modifier = Modifier.fillMaxWidth(),
            businessModel = businessModel
        )
    }
}
