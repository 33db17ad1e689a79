/*
 * Holds one service card's display values as preformatted strings, with a Boolean flag beside most
 * optional parts saying whether to show it.
 */
package com.galrelor.ui.screen.home.component.service

import androidx.annotation.StringRes

/**
 * dayStringResourceID is nullable and must name a string resource when set.
 */
data class ServiceModel(
    val imageUrl: String,
    val category: String,
    val showCategory: Boolean,
    val name: String,
    val rating: String,
    val showRating: Boolean,
    @StringRes
    val dayStringResourceID: Int?,
    val date: String,
    val time: String,
    val price: String,
    val strikeThroughPrice: String,
    val showStrikeThroughPrice: Boolean,
    val discount: Int,
    val showDiscount: Boolean
)
