/*
 * Holds the display data for one business listing card. The image URLs, content description and
 * favorite may be null and default to it, while every other field must be given.
 */
package com.galrelor.ui.common.views

data class BusinessListingModel(
    val studioName: String,
    val type: BusinessListingType,
    val studioType: String,
    val galleryImageUrl: String? = null,
    val contentDescription: String? = null,
    val favorite: Boolean? = null,
    val location: String,
    val distance: String,
    val rating: Float,
    val ratingCount: Int,
    val showRating: Boolean,
    val tagText: String,
    val logoImageUrl: String? = null
)
