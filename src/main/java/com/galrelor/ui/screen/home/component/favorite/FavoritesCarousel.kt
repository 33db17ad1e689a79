/*
 * Shows favorites in a horizontally scrolling carousel under a localized heading, with
 * FavoriteCard drawing each card. Tap, long-press and see-all events go straight from the
 * container to the caller's callbacks. The preview feeds it three fixed entries with empty
 * handlers.
 */
package com.galrelor.ui.screen.home.component.favorite

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.galrelor.ui.R
import com.galrelor.ui.component.carousel.LazyRowCarouselContainer
import com.galrelor.ui.theme.DMSansTheme

/**
 * Holds no state or logic of its own. The list and all three callbacks are passed unchanged to
 * LazyRowCarouselContainer, so an empty list renders whatever that container shows for no items.
 */
@Composable
fun FavoritesCarousel(
    favorites: List<FavoriteModel>,
    onCardClick: (FavoriteModel, Int) -> Unit,
    onCardLongClick: (FavoriteModel, Int) -> Unit,
    onSeeAllClick: () -> Unit
) {
    DMSansTheme {
        LazyRowCarouselContainer(
            title = stringResource(R.string.book_a_favorite),
            items = favorites,
            onCardClick = onCardClick,
            onCardLongClick = onCardLongClick,
            onSeeAllClick = onSeeAllClick,
            cardContent = { favorite ->
                FavoriteCard(favorite)
            }
        )
    }
}

@Preview(showBackground = true)
@Composable
fun FavoritesCarouselPreview() {
    // All three samples set displayLocationName to true, so the preview only covers that case.
    val sampleFavorites = listOf(
        FavoriteModel(
            imageURL = "https://example.com/image1.jpg",
            studioName = "Sunrise Studio North",
            locationName = "Sunrise Studio Central",
            displayLocationName = true
        ),
        FavoriteModel(
            imageURL = "https://example.com/image2.jpg",
            studioName = "Sunrise Studio East",
            locationName = "Lakeside - Sunrise Studio",
            displayLocationName = true
        ),
        FavoriteModel(
            imageURL = "https://example.com/image3.jpg",
            studioName = "Harbor Fitness West",
            locationName = "Harbor Fitness - Elm & 3rd",
            displayLocationName = true
        )
    )

    // The empty lambdas make taps and long-presses do nothing in the preview.
    FavoritesCarousel(
        favorites = sampleFavorites,
        onCardClick = { _, _ -> },
        onCardLongClick = { _, _ -> },
        onSeeAllClick = { }
    )
}
