/*
 * Holds the display text for one business card, with each shouldShow flag paired to its label and
 * distance and rating kept as ready-made strings.
 */
package com.galrelor.ui.screen.home.component.business

data class BusinessModel(
    val imageUrl: String,
    val shouldShowCategoryLabel: Boolean,
    val categoryLabel: String,
    val name: String,
    val locationLabel: String,
    val distance: String,
    val shouldShowRating: Boolean,
    val ratingLabel: String,
    val shouldShowOfferTag: Boolean,
    val offerTag: String
)
