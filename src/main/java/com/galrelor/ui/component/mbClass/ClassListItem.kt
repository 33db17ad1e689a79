/*
 * Holds the data for one class entry in a list: name, call-to-action text, price texts with show
 * and highlight flags, staff name, start and end times, duration and rating values.
 */
package com.galrelor.ui.component.mbClass

import java.util.Calendar

/**
 * Only name, ctaText, staffName, startTime, endTime and duration must be passed. Every other field
 * has a default, and both price-visibility flags and showRatings start false.
 */
data class ClassListItem(
    val name: String,
    val ctaText: String?,
    val isPrimaryCta: Boolean = true,
    var dynamicPriceText: String? = null,
    var originalPriceText: String? = null,
    var highlightOriginalPrice: Boolean = false,
    var highlightDynamicPrice: Boolean = false,
    val showDynamicPrice: Boolean = false,
    val showOriginalPrice: Boolean = false,
    var classTypeText: String? = null,
    var classTypeIcon: Int? = null,
    val staffName: String,
    var startTimeText: String? = null,
    var timeZoneText: String? = null,
    val startTime: Calendar,
    val endTime: Calendar,
    val duration: Int,
    val totalRatings: Int= 0,
    val showRatings: Boolean= false,
    val averageRatings: Float= 0.0F
)
