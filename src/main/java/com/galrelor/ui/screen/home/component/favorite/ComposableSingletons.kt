package com.galrelor.ui.screen.home.component.favorite

import androidx.compose.runtime.Composable

/**
 * Composable item content that renders each FavoriteModel as a FavoriteCard.
 */
internal val lambda1: @Composable (FavoriteModel) -> Unit = { item: FavoriteModel ->
    FavoriteCard(item)
}
