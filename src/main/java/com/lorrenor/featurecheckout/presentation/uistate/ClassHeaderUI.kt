package com.lorrenor.featurecheckout.presentation.uistate

import java.util.Locale
import java.util.TimeZone

/**
 * Only start and end times are required. Locale and time zone default to the device settings when
 * not supplied.
 */
data class ClassHeaderUI(
    val classRowType: String? = null, // comes from Category/secondaryCategory "Body/Barre"
    val className: String? = null, // comes from class name
    val location: String? = null, // comes from Location >  name + StudioName
    val date: String? = null,
    val startTime: String,
    val endTime: String,
    val staffName: String? = null,
    val locale: Locale = Locale.getDefault(),
    val timezoneId: String = TimeZone.getDefault().id,
)
