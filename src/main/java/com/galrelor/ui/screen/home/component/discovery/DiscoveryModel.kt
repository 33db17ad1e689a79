/*
 * Pairs a drawable and a string resource ID for one discovery card.
 */
package com.galrelor.ui.screen.home.component.discovery

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class DiscoveryModel(
    @DrawableRes val imageResourceID: Int,
    @StringRes val labelStringResourceID: Int
)
