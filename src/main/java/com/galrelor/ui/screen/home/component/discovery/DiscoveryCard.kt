/*
 * Renders one discovery entry as a column, with a rounded, thinly bordered image above a single
 * bold line of its label. The model's label string is resolved once and used both as the image's
 * accessibility description and as the visible text, so the two always match. All spacing, corner
 * and text sizes come from dimension resources rather than literals. The preview draws the first
 * entry of the shared data source.
 */
package com.galrelor.ui.screen.home.component.discovery

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galrelor.ui.R
import com.galrelor.ui.theme.DMSansTheme
import com.galrelor.ui.theme.lighterGrey
import com.galrelor.ui.theme.neutralBlack
import com.galrelor.ui.util.Utils

@Composable
fun DiscoveryCard(model: DiscoveryModel, modifier: Modifier = Modifier) {
    DMSansTheme {
        // Resolved here, outside the Column, so the Image and the Text share one lookup of the
        // same string.
        val contentDescription = stringResource(id = model.labelStringResourceID)
        Column(
            verticalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.padding_medium_small)),
            horizontalAlignment = Alignment.Start,
            modifier = modifier.wrapContentSize()
        ) {
            // Modifier order matters. The border comes before the clip, so the clip cuts only the
            // image content and not the border stroke. Both use the same corner radius.
            // aspectRatio makes the height follow the width, so a 200dp-wide card is 160dp tall.
            // ContentScale.Crop then fills that box and cuts off any overflow.
            Image(
                painter = painterResource(id = model.imageResourceID),
                contentDescription = contentDescription,
                modifier = Modifier
                    .border(
                        width = 0.3.dp,
                        color = lighterGrey,
                        shape = RoundedCornerShape(
                            dimensionResource(id = R.dimen.rounded_corner_radius_medium)
                        )
                    )
                    .aspectRatio(5f / 4f)
                    .clip(
                        RoundedCornerShape(
                            dimensionResource(id = R.dimen.rounded_corner_radius_medium)
                        )
                    ),
                contentScale = ContentScale.Crop,
            )

            // The dimension's raw number is reused as sp, so a 16dp dimen becomes 16.sp and
            // follows the user's font scale. The letter spacing below is derived from this same
            // value.
            val fontSize = dimensionResource(id = R.dimen.primary_text_medium).value.sp
            // With maxLines 1 and Ellipsis, long labels are cut with "…" instead of wrapping. The
            // line height comes from a larger text dimension than the font size.
            Text(
                text = contentDescription,
                color = neutralBlack,
                fontSize = fontSize,
                fontWeight = FontWeight.Bold,
                letterSpacing = with(Utils) { fontSize.scaledLetterSpacing() },
                lineHeight = dimensionResource(id = R.dimen.primary_text_xxxlarge).value.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun DiscoveryCardPreview() {
    // first() throws on an empty list, so this preview depends on the data source holding at least
    // one entry.
    DiscoveryCard(model = DiscoveryModelsDataSource.discoveryModels.first())
}
