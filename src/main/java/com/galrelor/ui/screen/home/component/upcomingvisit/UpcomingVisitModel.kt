/*
 * Holds already formatted text for one upcoming visit, plus a nullable string resource ID and two
 * Boolean flags paired with the staff and location labels.
 */
package com.galrelor.ui.screen.home.component.upcomingvisit

data class UpcomingVisitModel(

    val name: String,
    val dayOrStateResourceID: Int?,
    val timeLabel: String,
    val shouldShowStaff: Boolean,
    val staffLabel: String,

    val shouldShowLocation: Boolean,
    val locationLabel: String,

    val dayOfWeekLabel: String,
    val dayOfMonthLabel: String,
    val monthLabel: String

)
