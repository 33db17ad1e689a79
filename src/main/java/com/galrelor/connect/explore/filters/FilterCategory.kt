/*
 * Holds the Lottie file name, icon and name resource every category subclass shares.
 */
package com.galrelor.connect.explore.filters

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

sealed class FilterCategory(
    val lottieFile: String,
    @DrawableRes val drawableRes: Int,
    @StringRes val displayNameRes: Int
)
