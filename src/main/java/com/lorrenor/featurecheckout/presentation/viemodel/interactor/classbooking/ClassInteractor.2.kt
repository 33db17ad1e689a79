package com.lorrenor.featurecheckout.presentation.viemodel.interactor.classbooking

import com.galrelor.classbooking.BookabilityStatus
import com.galrelor.classbooking.ClassBooking

/**
 * True for statuses checkout can act on, including booked, same-time-booked, unavailable and full.
 * Any status not listed here or in the helpers below returns false.
 */
fun ClassBooking.canBeHandledByCheckout(): Boolean = isAlreadyBooked()
        || isBookedAtSameTime()
        || isUnavailable()
        || bookabilityStatus == BookabilityStatus.BOOKABLE
        || bookabilityStatus == BookabilityStatus.BOOK_AND_PAY_LATER
        || bookabilityStatus == BookabilityStatus.WAITLISTABLE
        || bookabilityStatus == BookabilityStatus.FREE
        || bookabilityStatus == BookabilityStatus.PAY_WAITLIST
        || bookabilityStatus == BookabilityStatus.PAYMENT_REQUIRED
        || bookabilityStatus == BookabilityStatus.CROSS_REGIONAL_BOOKABLE
        || bookabilityStatus == BookabilityStatus.CROSS_REGIONAL_WAITLISTABLE

/**
 * These statuses all count as already booked, including ones that cannot be cancelled or only
 * late-cancelled.
 */
fun ClassBooking.isAlreadyBooked(): Boolean =
    bookabilityStatus == BookabilityStatus.BOOKED
            || bookabilityStatus == BookabilityStatus.SIGNED_IN
            || bookabilityStatus == BookabilityStatus.CANNOT_CANCEL
            || bookabilityStatus == BookabilityStatus.LATE_CANCELLABLE


fun ClassBooking.isBookedAtSameTime(): Boolean =
    bookabilityStatus == BookabilityStatus.BOOKED_AT_THIS_TIME

/**
 * Full classes count as unavailable along with plain unavailable ones.
 */
fun ClassBooking.isUnavailable(): Boolean =
    listOf(
        BookabilityStatus.UNAVAILABLE,
        BookabilityStatus.CLASS_FULL
    ).contains(bookabilityStatus)
