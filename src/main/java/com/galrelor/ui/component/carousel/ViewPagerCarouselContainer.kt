/*
 * Renders a generic carousel that snaps page by page. DMSansTheme wraps BaseCarouselContainer,
 * which supplies the title, count label, see-all action, background and padding. Inside it, a
 * HorizontalPager lays out pages that are each pageSize wide, separated by cardSpacing. Each page
 * looks up its item by index and passes it to ClickableCardWrapper along with the click callbacks
 * and cardContent. A preview renders sample businesses with empty cards.
 */
package com.galrelor.ui.component.carousel

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp

import com.galrelor.ui.R
import com.galrelor.ui.component.ClickableCardWrapper
import com.galrelor.ui.screen.home.component.business.BusinessSamples
import com.galrelor.ui.theme.DMSansTheme

/**
 * A carousel container using HorizontalPager for snapping behavior.
 *
 * Requires an explicit pageSize parameter.
 *
 * @param pageSize The width of each page (required)
 */
@Composable
fun <T> ViewPagerCarouselContainer(
    title: String,
    items: List<T>,
    cardContent: @Composable (T) -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.White,
    onCardClick: ((item: T, index: Int) -> Unit)? = null,
    onCardLongClick: ((item: T, index: Int) -> Unit)? = null,
    onSeeAllClick: (() -> Unit)? = null,
    cardSpacing: Dp = dimensionResource(R.dimen.padding_medium),
    contentPadding: PaddingValues = PaddingValues(dimensionResource(R.dimen.padding_large)),
    itemsCountLabel: String? = null,
    pageSize: Dp,
) {
    DMSansTheme {
        BaseCarouselContainer(
            title = title,
            modifier = modifier,
            itemsCountLabel = itemsCountLabel,
            onSeeAllClick = onSeeAllClick,
            backgroundColor = backgroundColor,
            contentPadding = contentPadding
        ) {
            // The pager reads its page count through this lambda. Keying remember on items means a
            // new list instance yields a new lambda that returns the new size.
            val pageCount = remember(items) { { items.size } }
            val pagerState = androidx.compose.foundation.pager.rememberPagerState(pageCount = pageCount)

            // The pager's own contentPadding is empty, so the outer container's padding is the
            // only inset. With pageSize 200dp and cardSpacing 16dp, pages start every 216dp.
            HorizontalPager(modifier = Modifier
            ,
                state = pagerState,
                contentPadding = PaddingValues(),
                pageSize = PageSize.Fixed(pageSize),
                pageSpacing = cardSpacing,
                verticalAlignment = Alignment.Top,
                ) { page ->

                    val item = items.getOrNull(page) ?: return@HorizontalPager
                    // An index with no matching item, such as after the list shrinks, returns
                    // early and leaves that page blank. Otherwise the page index is passed as the
                    // index argument of both click callbacks.
                    ClickableCardWrapper(
                        title = title,
                        item = item,
                        index = page,
                        modifier = Modifier.width(pageSize), //  Explicit width for HorizontalPager
                        onCardClick = onCardClick,
                        onCardLongClick = onCardLongClick,
                        content = cardContent
                    )

            }
        }
    }
}


@Preview(showBackground = true)
@Composable
private fun ViewPagerCarouselContainerPreview() {
    val businesses = BusinessSamples.sampleBusinesses

    // cardContent is empty here, so only the header and blank fixed-width pages appear.
    ViewPagerCarouselContainer(
        title = "Try something new",
        items = businesses,
        cardContent = { business ->
            // Preview only - actual usage will build proper cards
        },
        onSeeAllClick = {},
        itemsCountLabel = "3",
        pageSize = dimensionResource(R.dimen.carousel_business_card_width),
    )
}
