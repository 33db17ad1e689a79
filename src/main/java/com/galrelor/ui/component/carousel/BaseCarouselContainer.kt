/*
 * Lays out a titled carousel section as a themed column with a background colour and padding,
 * stacking a header, a medium gap and then the caller's content.
 */
package com.galrelor.ui.component.carousel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import com.galrelor.ui.R
import com.galrelor.ui.theme.DMSansTheme

/**
 * The count label and the see-all callback default to null and are passed to the header as they
 * are; the default padding is the large dimension on all four sides.
 */
@Composable
fun BaseCarouselContainer(
    title: String,
    modifier: Modifier = Modifier,
    itemsCountLabel: String? = null,
    onSeeAllClick: (() -> Unit)? = null,
    backgroundColor: Color = Color.White,
    contentPadding: PaddingValues = PaddingValues(dimensionResource(R.dimen.padding_large)),
    content: @Composable () -> Unit,
) {
    DMSansTheme {
        // The background is applied before the padding, so the colour also fills the padded margin
        // around the header and content.
        Column(
            modifier
                .background(backgroundColor)
                .padding(contentPadding),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            CarouselHeader(
                title,
                itemsCountLabel,
                onSeeAllClick,
            )

            Spacer(Modifier.height(dimensionResource(R.dimen.padding_medium)))

            content()
        }
    }
}

@Preview
@Composable
private fun BaseCarouselContainerPreview() {
    // The content is empty, so only the header and spacer show.
    BaseCarouselContainer(
        title = "Test Carousel",
        itemsCountLabel = "3",
        onSeeAllClick = {},
        content = {}
    )
}
