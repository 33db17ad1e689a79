/*
 * Draws one upcoming visit as a bordered, rounded row inside the DM Sans theme. On the left is a
 * fixed-width green date block. On the right is a column of single-line texts: the day-or-state
 * and time, the bold visit name, then the staff and location lines when the model's flags allow
 * them. Every size comes from dimension resources, and the date block reuses the card's corner
 * shape. The preview renders the first sample visit.
 */
package com.galrelor.ui.screen.home.component.upcomingvisit

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galrelor.ui.R
import com.galrelor.ui.theme.BrandLightGreen
import com.galrelor.ui.theme.DMSansTheme
import com.galrelor.ui.theme.Green
import com.galrelor.ui.theme.LighterGrey
import com.galrelor.ui.theme.NeutralBlack
import com.galrelor.ui.theme.SlateGrey
import com.galrelor.ui.util.Utils

/**
 * A visit in the upcoming carousel: a date block (weekday, day, month) beside the day or state and
 * time, the visit name, and the staff and location rows when their flags are set.
 */
@Composable
fun UpcomingVisitCard(item: UpcomingVisitModel, modifier: Modifier = Modifier) = DMSansTheme {
    // One shape serves both the card border and the date block's background, so their corner radii
    // always match.
    val cornerShape = RoundedCornerShape(dimensionResource(R.dimen.rounded_corner_radius_medium))
    // The dimension's dp number is reused as an sp value, so text scales with the user's font
    // size. For example, a 14dp dimension gives 14.sp.
    val textSize = dimensionResource(id = R.dimen.primary_text_medium).value.sp
    val lineHeight = dimensionResource(id = R.dimen.primary_text_xlarge).value.sp
    // Top alignment keeps the date block level with the first text line when the right column
    // grows taller with staff and location rows.
    Row(
        modifier = modifier
            .border(width = 0.3.dp, color = LighterGrey, shape = cornerShape)
            .padding(dimensionResource(id = R.dimen.padding_medium)),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.padding_medium)),
        verticalAlignment = Alignment.Top
    ) {
        // The fixed 56dp width keeps date blocks the same size across cards, whether the day has
        // one digit or two.
        Column(
            modifier = Modifier
                .background(BrandLightGreen, cornerShape)
                .width(56.dp)
                .padding(vertical = dimensionResource(id = R.dimen.padding_small)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The small labels above and below the large day number share the card's text size and
            // line height.
            Text(text = item.dayOfWeekLabel, color = Green, fontSize = textSize, lineHeight = lineHeight)
            Text(
                text = item.dayOfMonthLabel,
                color = Green,
                fontSize = dimensionResource(id = R.dimen.primary_text_title_large).value.sp,
                fontWeight = FontWeight.Bold
            )
            Text(text = item.monthLabel, color = Green, fontSize = textSize, lineHeight = lineHeight)
        }
        // The right column takes the width left after the date block and the spacing. Long lines
        // are cut with an ellipsis rather than wrapped.
        Column(verticalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.padding_spacer_small))) {
            // The day or state label leads the time when there is one, e.g. "Today · 9:00 am".
            val dayOrState = item.dayOrStateResourceID?.let { stringResource(id = it) }
            // listOfNotNull drops a missing day-or-state label, so the line is just the time, such
            // as "9:00 am", with no leading separator.
            Text(
                text = listOfNotNull(dayOrState, item.timeLabel).joinToString(" · "),
                color = SlateGrey,
                fontSize = textSize,
                lineHeight = lineHeight,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // The letter spacing is derived from the same text size through the Utils extension,
            // so it changes along with that size.
            Text(
                text = item.name,
                color = NeutralBlack,
                fontSize = textSize,
                fontWeight = FontWeight.Bold,
                letterSpacing = with(Utils) { textSize.scaledLetterSpacing() },
                lineHeight = lineHeight,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // The staff and location rows are added only when their flags are set. The label text
            // itself is not checked, so an empty label still takes a row.
            if (item.shouldShowStaff) {
                Text(text = item.staffLabel, color = SlateGrey, fontSize = textSize, lineHeight = lineHeight, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            if (item.shouldShowLocation) {
                Text(text = item.locationLabel, color = SlateGrey, fontSize = textSize, lineHeight = lineHeight, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
    }
}

/**
 * The preview fails with an exception if the sample list is empty, because first() throws on an
 * empty list.
 */
@Preview(showBackground = true)
@Composable
fun UpcomingVisitCardPreview() {
    UpcomingVisitCard(UpcomingVisitSamples.sampleUpcomingVisits.first())
}
