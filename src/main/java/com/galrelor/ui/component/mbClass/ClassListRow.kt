/*
 * Renders one class as a list row built from a single ClassListItem. The row has a divider above a
 * white, clickable band with three parts: a time column, a details column, and a price and
 * call-to-action column on the right. Boolean flags on the item choose which optional pieces
 * appear. Null text fields remove their element. Tapping the row runs onClick, while tapping the
 * button surface runs onCtaClick. ClassTypeText draws the optional icon and label in the details
 * column, and the preview composes one filled-in sample item.
 */
package com.galrelor.ui.component.mbClass

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galrelor.ui.R
import com.galrelor.ui.component.RatingBar
import com.galrelor.ui.theme.basil
import com.galrelor.ui.theme.brandLightGreen
import com.galrelor.ui.theme.dividerColor
import com.galrelor.ui.theme.neutralBlack
import com.galrelor.ui.theme.neutralDarkGrey
import com.galrelor.ui.theme.neutralDarkerGrey
import com.galrelor.ui.theme.neutralGrey

import java.util.Calendar
import java.util.Locale

/**
 * Reads every value from classListItem and keeps no state of its own, so a recomposition with a
 * new item redraws the whole row. Both callbacks default to no-ops, so a caller can pass only the
 * ones it needs.
 */
@Composable
fun ClassListRow(
    classListItem: ClassListItem,
    onClick: () -> Unit = {},
    onCtaClick: () -> Unit = {},
) {
    // The divider sits above the row inside this column. Stacked rows are therefore separated by
    // one line each, and the first row also gets a line on top.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        HorizontalDivider(color = dividerColor)
        // Modifier order matters here. The 100dp minimum height is applied before the 8dp vertical
        // padding, so it includes that padding: content gets at least 100 - 8 - 8 = 84dp. The
        // background and clickable also come before the padding, so the padded strip is white and
        // still responds to taps. The semantics block gives the row a fixed content description.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 100.dp)
                .background(Color.White)
                .clickable { onClick.invoke() }
                .padding(vertical = 8.dp)
                .semantics { contentDescription = "ClassListRow" },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // With weight(1f), the right-hand price column is measured first at its natural width.
            // This group then takes all remaining width, so long names are cut off here and never
            // squeeze the prices. Its own align overrides the parent's Top alignment.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .padding(
                        start = 16.dp,
                        end = 8.dp
                    )
                    .align(Alignment.CenterVertically),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The minimum width from a dimension resource keeps the details column from
                // starting further left when a row's time strings are short.
                Column(
                    modifier = Modifier
                        .padding(end = dimensionResource(R.dimen.padding_medium))
                        .defaultMinSize(minWidth = dimensionResource(R.dimen.dp_48)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Each optional time line is skipped entirely when its text is null, so the
                    // duration line then moves up.
                    classListItem.startTimeText?.let {
                        Text(
                            text = it,
                            color = neutralBlack,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                    classListItem.timeZoneText?.let {
                        Text(
                            text = it,
                            modifier = Modifier.padding(bottom = 4.dp),
                            color = neutralBlack,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                    // The duration is always shown, with no space before the unit. For example, a
                    // duration of 60 renders as "(60min)".
                    Text(
                        text = "(${classListItem.duration}min)",
                        color = neutralDarkGrey,
                        fontSize = 14.sp,
                    )
                }
                Column(
                    modifier = Modifier
                        .padding(end = 16.dp)
                        .align(Alignment.CenterVertically),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The label row appears only when classTypeText is non-null. The icon is
                    // passed through and may still be null.
                    classListItem.classTypeText?.let {
                        ClassTypeText(
                            icon = classListItem.classTypeIcon,
                            textToDisplay = it
                        )
                    }
                    // softWrap false with maxLines 1 and Ellipsis keeps the name on one line and
                    // ends it with an ellipsis when the width runs out. The staff line below
                    // follows the same rule.
                    Text(
                        text = classListItem.name,
                        modifier = Modifier.padding(bottom = 8.dp),
                        color = neutralBlack,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1
                    )
                    Text(
                        text = "w/ ${classListItem.staffName}",
                        color = neutralDarkGrey,
                        fontSize = 12.sp,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1
                    )
                    // The rating row appears only when showRatings is set.
                    if (classListItem.showRatings) {
                        Row(
                            modifier = Modifier
                                .padding(top = dimensionResource(R.dimen.padding_small)),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The average rating is passed straight through, and the second
                            // argument is fixed at 5.
                            RatingBar((classListItem.averageRatings), 5)
                            Spacer(
                                Modifier.width(dimensionResource(R.dimen.padding_spacer_small))
                            )
                            // totalRatings is used twice: once to pick the plural form and once as
                            // the formatted number. In English, 1 selects the "one" form, while
                            // 1120 selects "other" and is inserted as the count.
                            val reviewsText = pluralStringResource(
                                R.plurals.reviews_count_label,
                                classListItem.totalRatings,
                                classListItem.totalRatings
                            )
                            // .value takes the dimension's number and reinterprets it in sp. For
                            // example, a resource of 12dp becomes 12.sp.
                            Text(
                                text = reviewsText,
                                color = neutralDarkerGrey,
                                fontSize = dimensionResource(R.dimen.primary_text_small).value.sp,
                                overflow = TextOverflow.Ellipsis,
                                softWrap = false,
                                maxLines = 1
                            )
                        }

                    }
                }
            }
            // The column is end-aligned and vertically centred, so prices and the button line up
            // on the right edge whatever their widths.
            Column(
                modifier = Modifier
                    .padding(end = 16.dp)
                    .align(Alignment.CenterVertically),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End
            ) {
                // A null dynamicPriceText with the flag set renders an empty Text rather than
                // skipping it. The colour switches between basil and neutralDarkGrey on
                // highlightDynamicPrice.
                if (classListItem.showDynamicPrice) {
                    Text(
                        text = classListItem.dynamicPriceText ?: "",
                        color = if (classListItem.highlightDynamicPrice) basil else neutralDarkGrey,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
                // Same pattern as the dynamic price, in a smaller font with its own highlight
                // flag.
                if (classListItem.showOriginalPrice) {
                    Text(
                        text = classListItem.originalPriceText ?: "",
                        color = if (classListItem.highlightOriginalPrice) basil else neutralDarkGrey,
                        fontSize = 12.sp,
                    )
                }
                // isPrimaryCta only chooses the style: a rounded, green-filled button with a basil
                // border, or a plain white one with a grey border. In both branches a null ctaText
                // shows no button at all.
                if (classListItem.isPrimaryCta) {
                    classListItem.ctaText?.let {
                        // Because clickable comes before padding in this Surface modifier, the 4dp
                        // vertical space around the drawn button also accepts taps. The innermost
                        // clickable handles the tap, so pressing the button runs onCtaClick rather
                        // than the row's onClick.
                        Surface(
                            modifier = Modifier
                                .clickable {
                                    onCtaClick.invoke()
                                }
                                .padding(vertical = 4.dp),
                            shape = RoundedCornerShape(4.dp),
                            color = brandLightGreen,
                            border = BorderStroke(1.dp, basil)
                        ) {
                            Text(
                                text = it.uppercase(Locale.ROOT),
                                modifier = Modifier
                                    .padding(horizontal = 16.dp, vertical = 8.dp),
                                color = basil,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                    }
                } else {
                    // The secondary style passes no shape, so it uses Surface's default square
                    // corners. It also has narrower 12dp side padding and non-bold grey text.
                    classListItem.ctaText?.let {
                        Surface(
                            modifier = Modifier
                                .clickable {
                                    onCtaClick.invoke()
                                }
                                .padding(vertical = 4.dp),
                            color = Color.White,
                            border = BorderStroke(1.dp, color = neutralGrey)
                        ) {
                            Text(
                                text = it.uppercase(Locale.ROOT),
                                modifier = Modifier
                                    .padding(horizontal = 12.dp, vertical = 8.dp),
                                color = neutralDarkGrey,
                                fontSize = 14.sp,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws the class type as an optional icon followed by a one-line, ellipsised label. icon is a
 * drawable resource id, and when it is null only the label shows, with no leading gap. The icon's
 * content description is null because the label beside it already carries the meaning.
 */
@Composable
fun ClassTypeText(icon: Int?, textToDisplay: String) {
    Row(
        modifier = Modifier.padding(bottom = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        icon?.let {
            Icon(
                painter = painterResource(id = it),
                contentDescription = null,
                modifier = Modifier.padding(end = 8.dp)
            )
        }
        Text(
            text = textToDisplay,
            color = neutralBlack,
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
        )
    }
}

/**
 * Builds the row with a sample item and no-op callbacks for the IDE preview. Here "Book" renders
 * as a green "BOOK" button and 60 renders as "(60min)".
 */
@Preview
@Composable
fun ClassListRowPreview() {
    // Both calendars hold the current time at composition. The row itself shows startTimeText and
    // duration, not these values.
    val startTime = Calendar.getInstance()
    val endTime = Calendar.getInstance()

    ClassListRow(
        classListItem = ClassListItem(
            name = "Class name", //displayed as the class name
            ctaText = "Book", //displayed in the Cta button
            isPrimaryCta = true, //will use the basil colors for the cta button if true
            dynamicPriceText = "$15.00", //displayed when showDynamicPrice flag is true
            originalPriceText = "was $18.00", //displayed when showOriginalPrice flag is true
            showOriginalPrice = true, //displays the original price of the class
            highlightOriginalPrice = true, //highlighted color on original price text
            classTypeIcon = null, //displayed with ClassTypeText
            classTypeText = "BARRE", //displayed with classTypeIcon
            staffName = "John Smith",
            startTimeText = "12:00 pm", //start time of class
            timeZoneText = "PDT", //displayed below start time
            startTime = startTime, //start time of class
            endTime = endTime,
            duration = 60,
            averageRatings = 3.7f,
            totalRatings = 1120,
        ),
        onClick = {},
        onCtaClick = {}
    )
}
