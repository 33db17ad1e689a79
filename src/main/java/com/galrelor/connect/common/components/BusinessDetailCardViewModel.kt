/*
 * Immutable values that BusinessDetailCard binds; a null phone or rating makes the card hide those
 * views.
 */
package com.galrelor.connect.common.components

class BusinessDetailCardViewModel(
    val businessImageUrl: String?,
    val studioName: String,
    val address: List<String?>,
    val averageRating: Float?,
    val numRatings: Int?,
    val formattedPhoneNumber: String?,
    val unformattedPhoneNumber: String?
) {
}
