/*
 * Bundles the callbacks for choosing a day and time; every handler defaults to a no-op, so callers
 * pass only those they need.
 */
package com.galrelor.ui.screen.appointment.model

data class SelectTimeEvents(
    val onBackClick: () -> Unit = {},
    val onCloseClick: () -> Unit = {},
    val onTimeClick: (TimeSlot) -> Unit = {},
    val onDayClicked: (CalendarDay) -> Unit = {_ -> },
    val onNoTimesAvailableCtaClick: (CalendarDay) -> Unit = {},
    val onLoadMoreClick: () -> Unit = {}
)
