/*
 * Draws a full-width carousel header: a bold title on the left, an optional count badge right
 * after it, and an optional chevron at the far end that runs a click callback. Each optional part
 * is shown only when its argument is non-null. Text sizes come from dimension resources that are
 * reused as sp values. The three previews cover the full header, the header without a badge and
 * the header without a chevron.
 */
package com.galrelor.ui.component.carousel

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import com.galrelor.ui.R
import com.galrelor.ui.theme.BrandLightGreen
import com.galrelor.ui.theme.DMSansTheme
import com.galrelor.ui.theme.Green
import com.galrelor.ui.theme.NeutralBlack

/**
 * Passing null for itemsCountLabel hides the badge and its spacer; passing null for onSeeAllClick
 * removes the chevron and its tap target.
 */
@Composable
fun CarouselHeader(title: String,
                   itemsCountLabel: String? = null,
                   onSeeAllClick: (() -> Unit)? = null)
{
    DMSansTheme {
        // SpaceBetween pins the title group to the start and the chevron to the end; with no
        // chevron the title group simply stays at the start.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = title,
                    color = NeutralBlack,
                    fontSize = dimensionResource(R.dimen.primary_text_title_large).value.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 0.sp,
                    lineHeight = dimensionResource(R.dimen.primary_text_xxxlarge).value.sp
                )
                itemsCountLabel?.let {
                    Spacer(modifier = Modifier.width(dimensionResource(R.dimen.padding_spacer_small)))
                    // The order matters: size fixes a square, background paints the circle into
                    // that square, and wrapContentSize centers the text inside it instead of
                    // stretching it.
                    val circleModifier = Modifier
                        .size(dimensionResource(R.dimen.primary_text_xxxxxlarge))
                        .background(BrandLightGreen, CircleShape)
                        .wrapContentSize(align = Alignment.Center)
                    Text(
                        text = it,
                        modifier = circleModifier,
                        color = Green,
                        fontSize = dimensionResource(R.dimen.primary_text_medium).value.sp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = dimensionResource(R.dimen.primary_text_xlarge).value.sp
                    )
                }
            }
            onSeeAllClick?.let {
                Image(
                    painter = painterResource(R.drawable.right_chevron),
                    contentDescription = "$title ${stringResource(R.string.see_all)}",
                    modifier = Modifier
                        .padding(start = dimensionResource(R.dimen.padding_small))
                        .clickable { onSeeAllClick() }
                )
            }
        }
    }
}

@Preview
@Composable
private fun CarouselHeaderPreview() {
    // This preview shows the title, the badge and the chevron together.
    CarouselHeader("Book a favorite", "3", {})
}

@Preview
@Composable
private fun CarouselHeaderWithoutCountLabelPreview() {
    CarouselHeader("Discover more", null, {})
}

@Preview
@Composable
private fun CarouselHeaderWithoutSeeAllPreview() {
    CarouselHeader("Simple title", "5", null)
}
