/*
 * Bundles booking-confirmation click callbacks into one value; each defaults to a no-op lambda, so
 * callers override only those they handle.
 */
package com.galrelor.ui.screen.booking.model

data class BookingConfirmationEvents(
    val onCloseClick: () -> Unit = {},
    val onCtaClick: () -> Unit = {},
    val onAddToCalendarClick: () -> Unit = {},
    val onShareClassClick: () -> Unit = {},
    val onMessageClick: () -> Unit = {},
    val onCopyLinkClick: () -> Unit = {},
    val onShareLinkClick: () -> Unit = {},
    val onLearnMoreClick: () -> Unit = {},
    val onViewDealsClick: () -> Unit = {},
)
