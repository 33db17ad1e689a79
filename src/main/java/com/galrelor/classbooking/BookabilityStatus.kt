/*
 * Lists class booking states, each with a fixed numeric id and an optional status text that no
 * entry sets.
 */
package com.galrelor.classbooking

enum class BookabilityStatus(val id: Int, val status: String? = null) {
    ERROR(0),
    BOOKABLE(1),
    BOOKED(2),
    BOOKED_AT_THIS_TIME(3),
    OUTSIDE_BOOKING_WINDOW(4),
    ONLINE_CAPACITY_FULL(5),
    WAITLISTABLE(6),
    OVERLAPPING_WAITLIST_RESTRICTION(7),
    PAYMENT_REQUIRED(8),
    UNAVAILABLE(9),
    PREREQUISITES_NOT_MET(10),
    NO_ONLINE_BOOKING(11),
    CANNOT_CANCEL(12),
    ON_WAITLIST(13),
    LATE_CANCELLABLE(14),
    LATE_CANCELLED(15),
    SIGNED_IN(16),
    PAY_WAITLIST(17),
    CROSS_REGIONAL_BOOKABLE(18),
    CLASS_FULL(19),
    CROSS_REGIONAL_WAITLISTABLE(20),
    FREE(21),
    BOOK_AND_PAY_LATER(22);
    companion object{
        /**
         * Returns the entry whose id matches, or ERROR when the id is null or unknown; for
         * example, fromId(6) gives WAITLISTABLE and fromId(99) gives ERROR.
         */
        fun fromId(id:Int?): BookabilityStatus = entries.firstOrNull { id != null && it.id == id } ?:ERROR
    }
}
