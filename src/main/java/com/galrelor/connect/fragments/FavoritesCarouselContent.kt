/*
 * Renders the home favorites carousel and routes its tap, long-press and see-all events to
 * HomeFragment, resolving each card's Location from the position the carousel reports.
 */
package com.galrelor.connect.fragments

import androidx.compose.runtime.Composable
import com.galrelor.domain.Location
import com.galrelor.ui.screen.home.component.favorite.FavoriteModel
import com.galrelor.ui.screen.home.component.favorite.FavoritesCarousel

/**
 * Card N maps to favoriteLocations[N], so favoriteModels and favoriteLocations must share order
 * and length. A tap passes the position on to the fragment, while a long press passes only the
 * Location.
 */
internal class FavoritesCarouselContent(
    private val favoriteModels: List<FavoriteModel>,
    private val fragment: HomeFragment,
    private val favoriteLocations: List<Location>
) {
    @Composable
    operator fun invoke() {
        FavoritesCarousel(
            favoriteModels,
            { _, index ->
                fragment.onFavoriteBusinessCardClick(favoriteLocations[index], index)
            },
            { _, index ->
                fragment.onFavoriteBusinessCardLongClick(favoriteLocations[index])
            },
            { fragment.onFavoritesSeeAllClick() }
        )
    }
}
