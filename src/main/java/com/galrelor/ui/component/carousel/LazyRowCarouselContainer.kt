package com.galrelor.ui.component.carousel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import com.galrelor.ui.R
import com.galrelor.ui.component.ClickableCardWrapper
import com.galrelor.ui.screen.home.component.favorite.FavoriteCard
import com.galrelor.ui.screen.home.component.favorite.FavoriteModel
import com.galrelor.ui.theme.DMSansTheme

/**
 * LazyRow-based carousel container.
 *
 * @param title The title displayed above the carousel.
 * @param items The list of items to display.
 * @param cardContent Composable for rendering each card.
 * @param modifier Modifier to be applied to the container.
 * @param backgroundColor Background color of the container.
 * @param onCardClick Optional click handler for cards.
 * @param onCardLongClick Optional long-click handler for cards.
 * @param onSeeAllClick Optional callback for "See all" click.
 * @param cardSpacing Space between cards.
 * @param contentPadding Padding for the content.
 * @param itemsCountLabel Optional label showing the number of items.
 */
@Composable
fun <T> LazyRowCarouselContainer(
    title: String,
    items: List<T>,
    cardContent: @Composable (T) -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.White,
    onCardClick: ((T, Int) -> Unit)? = null,
    onCardLongClick: ((T, Int) -> Unit)? = null,
    onSeeAllClick: (() -> Unit)? = null,
    cardSpacing: Dp = dimensionResource(R.dimen.padding_medium),
    contentPadding: PaddingValues = PaddingValues(dimensionResource(R.dimen.padding_large)),
    itemsCountLabel: String? = null
) {
    // Everything below, including caller-supplied card content, renders inside DMSansTheme.
    DMSansTheme {
        BaseCarouselContainer(
            title = title,
            modifier = modifier,
            itemsCountLabel = itemsCountLabel,
            onSeeAllClick = onSeeAllClick,
            backgroundColor = backgroundColor,
            contentPadding = contentPadding
        ) {
            // Only cards in or near view are composed. spacedBy puts the gap between cards, not
            // before the first or after the last.
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(cardSpacing)
            ) {
                // Keys must be unique within the row. Pairing the index with the hash keeps equal
                // items at different positions distinct, and null items hash as 0. Because the
                // index is part of the key, inserting or removing an item re-keys every later
                // card, so their remembered state does not follow them. For example, an item at
                // index 2 with hash 77 gets "2_77", then "3_77" after an insert before it.
                itemsIndexed(
                    items = items,
                    key = { index, item -> "${index}_${item?.hashCode() ?: 0}" }
                ) { index, item ->
                    ClickableCardWrapper(title, item, index, onCardClick = onCardClick, onCardLongClick = onCardLongClick) {
                        // cardContent receives only the item. The index and click handlers go to
                        // the wrapper.
                        cardContent(item)
                    }
                }
            }
        }
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
private fun LazyRowCarouselContainerPreview() {
    val list = listOf(
        FavoriteModel("", "Favorite studio 1", "Location name", true),
        FavoriteModel("", "Long named favorite studio 2", "Location name", true),
        FavoriteModel("", "Super long named favorite studio 3", "Location name", true),
        FavoriteModel("", "Super super long named favorite studio 4", "Location name", true),
        FavoriteModel("", "Super super super long named favorite studio 5", "Location name", true),
    )
    LazyRowCarouselContainer(
        title = "Book a favorite",
        items = list,
        cardContent = { item ->
            FavoriteCard(
                item
            )
        },
        onSeeAllClick = {},
        itemsCountLabel = "3"
    )
}
