/*
 * Bundles the time-selection screen's user-action callbacks, each defaulting to a no-op, so
 * callers pass only the handlers they need.
 */
package com.galrelor.ui.screen.appointment

import java.util.Date

data class SelectTimeScreenEvents(
    val onBackClick: () -> Unit = {},
    val onCloseClick: () -> Unit = {},
    val onTimeClick: (Date) -> Unit = {},
    val onScreenFirstShown: () -> Unit = {},
    val onDayClicked: (Int) -> Unit = {},
    val onNoTimesAvailableCtaClick: () -> Unit = {},
    val onLoadMoreClick: () -> Unit = {}
)
