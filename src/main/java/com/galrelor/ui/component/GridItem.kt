package com.galrelor.ui.component

import androidx.annotation.DrawableRes

/**
 * Data model representing an item in any grid composable.
 *
 * @property imageRes The drawable resource ID for the item's image.
 * @property label The text label displayed below the item.
 * @property id Optional unique identifier for the item.
 */
data class GridItem(
    @DrawableRes val imageRes: Int,
    val label: String,
    val id: String? = null
)
