/*
 * Draws a small pill-shaped tag: a colored surface with 4dp rounded corners around a centered row
 * holding an optional lightning icon, a fixed gap and one line of semibold text. The caller's
 * modifier goes to the surface only, while the inner padding comes from dimension resources.
 */
package com.galrelor.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galrelor.ui.R
import com.galrelor.ui.theme.Aloe
import com.galrelor.ui.theme.NeutralBlack

@Composable
fun TagTextRoundedCorners(
    tagText: String,
    modifier: Modifier = Modifier,
    color: Color = Aloe,
    showLightningIcon: Boolean = true
) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(4.dp),
        color = color
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
            modifier = Modifier.padding(
                horizontal = dimensionResource(R.dimen.padding_small),
                vertical = dimensionResource(R.dimen.padding_spacer_small)
            )
        ) {

            // When the icon is hidden, the 6dp spacer below still renders, so the text keeps a
            // leading gap inside the padding.
            if (showLightningIcon) {
                Image(
                    painter = painterResource(R.drawable.ic_lightning),
                    contentDescription = "",
                    modifier = Modifier.size(12.dp),
                    contentScale = ContentScale.Fit
                )
            }
            Spacer(Modifier.size(6.dp))
            // The text color stays NeutralBlack whatever the color argument is, and maxLines = 1
            // keeps a long label on a single line.
            Text(
                text = tagText,
                color = NeutralBlack,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1
            )
        }
    }
}

@Composable
@Preview
fun TagTextRoundedCornersPreview() {
    // The preview passes only the label, so it shows the default Aloe background with the icon.
    TagTextRoundedCorners(
        tagText = "$35 New Client Offer"
    )
}
