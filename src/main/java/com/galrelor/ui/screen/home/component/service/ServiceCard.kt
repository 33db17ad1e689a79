/*
 * Renders one service as a fixed-width card: a cropped remote image with an optional category chip
 * laid over its top-left corner, then a name and rating row, a day-and-time line, and a price row
 * with an optional struck-through price and discount badge. Every value comes from a ServiceModel,
 * and each show flag decides whether its element is composed at all, so a hidden element takes no
 * space. Text sizes turn a dimension resource's numeric value straight into sp, so a 14 dp
 * resource becomes 14 sp and then follows the user's font scale.
 */
package com.galrelor.ui.screen.home.component.service

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.galrelor.ui.R
import com.galrelor.ui.theme.DMSansTheme
import com.galrelor.ui.theme.DarkGreen
import com.galrelor.ui.theme.LightGreen
import com.galrelor.ui.theme.LightGrey
import com.galrelor.ui.theme.LighterGrey
import com.galrelor.ui.theme.NeutralBlack
import com.galrelor.ui.theme.NeutralDarkerGrey
import com.galrelor.ui.util.Utils

/**
 * The caller's modifier comes before the fixed 190 dp width in the chain, so caller padding or
 * background wraps around the card. For example, 16 dp of padding makes the whole thing 222 dp
 * wide while the content stays 190 dp.
 */
@Composable
fun ServiceCard(
    model: ServiceModel,
    modifier: Modifier = Modifier,
) {
    DMSansTheme {
        Column(
            modifier =
                modifier
                    .width(190.dp),
        ) {
            // Clipping the Box with the same radius used by the image border cuts the cropped
            // image and the category chip to matching rounded corners.
            Box(
                modifier =
                    Modifier
                        .clip(
                            RoundedCornerShape(dimensionResource(R.dimen.rounded_corner_radius_medium)),
                        ),
            ) {
                // While the request loads, a flat LighterGrey painter fills the slot, and a failed
                // load shows the bundled fallback drawable. Its width and height come from their
                // own resources, not from the 190 dp column, and Crop fills that area and trims
                // whatever overflows it.
                AsyncImage(
                    model =
                        ImageRequest.Builder(LocalContext.current)
                            .data(model.imageUrl)
                            .crossfade(true)
                            .build(),
                    contentDescription = model.name,
                    modifier =
                        Modifier
                            .width(dimensionResource(R.dimen.carousel_service_card_width))
                            .height(dimensionResource(R.dimen.carousel_service_card_height))
                            .border(
                                width = 0.3.dp,
                                color = LighterGrey,
                                shape = RoundedCornerShape(dimensionResource(R.dimen.rounded_corner_radius_medium)),
                            ),
                    placeholder = ColorPainter(LighterGrey),
                    error = painterResource(id = R.drawable.service_fallback_image),
                    contentScale = ContentScale.Crop,
                )

                // The first padding, placed before the background, insets the chip from the image
                // corner. The second, placed after it, adds horizontal room inside the grey pill.
                // A long category stays on one line and ends in an ellipsis.
                if (model.showCategory) {
                    Text(
                        text = model.category,
                        modifier =
                            Modifier
                                .align(Alignment.TopStart)
                                .padding(dimensionResource(R.dimen.padding_medium_small))
                                .background(
                                    LightGrey,
                                    shape = RoundedCornerShape(dimensionResource(id = R.dimen.rounded_corner_radius_small)),
                                )
                                .padding(horizontal = (dimensionResource(R.dimen.padding_small))),
                        color = NeutralBlack,
                        fontSize = ((dimensionResource(id = R.dimen.primary_text_small).value).sp),
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1,
                    )
                }
            }

            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.padding_medium_small)))

            // SpaceBetween with a weighted name means the rating is measured first at its natural
            // width. The name then takes all the width that remains, so when the rating is hidden
            // the name can use the full row.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // A long name wraps to at most two lines and then ends in an ellipsis. Line height
                // uses the xlarge text dimension rather than the font size, which gives the
                // wrapped lines extra spacing. Letter spacing is derived from the same medium size
                // through Utils.
                Text(
                    text = model.name,
                    modifier =
                        Modifier
                            .weight(1f),
                    color = NeutralBlack,
                    fontSize = ((dimensionResource(id = R.dimen.primary_text_medium).value).sp),
                    fontWeight = FontWeight.Bold,
                    letterSpacing = with(Utils) { ((dimensionResource(id = R.dimen.primary_text_medium).value).sp).scaledLetterSpacing() },
                    lineHeight = ((dimensionResource(id = R.dimen.primary_text_xlarge).value).sp),
                    overflow = TextOverflow.Ellipsis,
                    softWrap = true,
                    maxLines = 2,
                )

                // The rating text and star sit in a nested Row so they stay vertically centred on
                // each other, while the outer row aligns them with the top of the name.
                if (model.showRating) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = model.rating,
                            modifier = Modifier.padding(start = dimensionResource(R.dimen.padding_small)),
                            color = NeutralBlack,
                            fontSize = ((dimensionResource(id = R.dimen.primary_text_medium).value).sp),
                            lineHeight = ((dimensionResource(id = R.dimen.primary_text_xlarge).value).sp),
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false,
                            maxLines = 1,
                        )

                        // The star is sized from a text-size dimension so it scales with the
                        // rating number beside it. A null content description keeps accessibility
                        // services from announcing it separately from the rating text.
                        Icon(
                            painter = painterResource(id = R.drawable.ratings_star),
                            contentDescription = null,
                            modifier =
                                Modifier
                                    .padding(dimensionResource(R.dimen.padding_spacer_xsmall))
                                    .size(dimensionResource(R.dimen.primary_text_large)),
                            tint = NeutralBlack,
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.padding_spacer_small)))

            // A relative day label, when present, is shown instead of the date
            val dayString = model.dayStringResourceID?.let { stringResource(it) }
            // The format resource gets two arguments: the day label, or model.date when
            // dayStringResourceID is null, and then model.time. In the preview a resource ID is
            // set, so "Jun 18" is never shown.
            Text(
                text = stringResource(R.string.service_day_and_time, dayString ?: model.date, model.time),
                color = NeutralDarkerGrey,
                fontSize = ((dimensionResource(id = R.dimen.primary_text_medium).value).sp),
                lineHeight = ((dimensionResource(id = R.dimen.primary_text_xlarge).value).sp),
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
            )

            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.padding_spacer_small)))

            // This row has no fillMaxWidth, but its weighted spacer takes all the width left under
            // the column's 190 dp limit, so the row still spans the card.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = model.price,
                    color = NeutralBlack,
                    fontSize = ((dimensionResource(id = R.dimen.primary_text_medium).value).sp),
                    lineHeight = ((dimensionResource(id = R.dimen.primary_text_xlarge).value).sp),
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                )

                // This gap is added even when the struck-through price is hidden, so it always
                // sits between the price and whatever follows.
                Spacer(modifier = Modifier.width(dimensionResource(R.dimen.padding_spacer_small)))

                // The old price appears only when the flag is set. Its grey colour and
                // line-through set it apart from the current price before it.
                if (model.showStrikeThroughPrice) {
                    Text(
                        text = model.strikeThroughPrice,
                        color = NeutralDarkerGrey,
                        fontSize = ((dimensionResource(id = R.dimen.primary_text_medium).value).sp),
                        textDecoration = TextDecoration.LineThrough,
                        lineHeight = ((dimensionResource(id = R.dimen.primary_text_xlarge).value).sp),
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1,
                    )
                }

                // The weighted spacer soaks up the leftover width, which pushes the discount badge
                // to the right edge whether or not the struck-through price is shown.
                Spacer(modifier = Modifier.weight(1f))

                if (model.showDiscount) {
                    // The discount is an Int passed to the lmo_percent_off format resource. Here
                    // the background comes before the padding, so both the horizontal and vertical
                    // padding fall inside the green badge.
                    Text(
                        text = stringResource(R.string.lmo_percent_off, model.discount),
                        modifier =
                            Modifier
                                .background(
                                    LightGreen,
                                    shape = RoundedCornerShape(dimensionResource(id = R.dimen.rounded_corner_radius_small)),
                                )
                                .padding(
                                    horizontal = dimensionResource(R.dimen.padding_small),
                                    vertical = dimensionResource(R.dimen.padding_spacer_small),
                                ),
                        color = DarkGreen,
                        fontSize = ((dimensionResource(id = R.dimen.primary_text_small).value).sp),
                        lineHeight = ((dimensionResource(id = R.dimen.primary_text_small).value).sp),
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1,
                    )
                }
            }
        }
    }
}

/**
 * The preview sets every show flag to true and gives a day resource ID, so one render shows the
 * chip, rating, day label, struck-through price and badge together. The white background and
 * padding sit outside the card's fixed width.
 */
@Preview
@Composable
fun ServiceCardPreview() {
    ServiceCard(
        model =
            ServiceModel(
                imageUrl = "",
                category = "Pilates",
                showCategory = true,
                name = "Sample Movement Studio",
                rating = "5.0",
                showRating = true,
                dayStringResourceID = R.string.today_sentence_case,
                date = "Jun 18",
                time = "11:00 am",
                price = "US$45",
                strikeThroughPrice = "US$50",
                showStrikeThroughPrice = true,
                discount = 40,
                showDiscount = true,
            ),
        modifier =
            Modifier
                .background(Color.White)
                .padding(dimensionResource(R.dimen.padding_medium)),
    )
}
