package com.galrelor.connect.common.components

import kotlin.jvm.JvmOverloads

class ClassDetailViewModel @JvmOverloads constructor(
    val className: CharSequence,
    val studioName: CharSequence?,
    val distanceInMiles: Double?,
    val room: CharSequence?,
    val classCategory: String?,
    val averageClassRating: Float = 0f,
    val totalReviews: Int = 0,
    val isVirtual: Boolean = false,
    val isFlexClass: Boolean? = false,
    val isFreeClass: Boolean? = false
) {
    /**
     * The screen showing the card assigns it; while it is null or blank the card hides the
     * neighborhood view.
     */
    var neighborhood: String? = null
}
