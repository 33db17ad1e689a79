/*
 * Closed set of booking outcomes, each pairing an online-bookable flag with a tag and a numeric
 * code; fromBookabilityCode turns a code back into its status.
 */
package com.galrelor.appointment

sealed class BookabilityStatus(val isBookableOnline: Boolean, val tag: String, val code: Int) {
    object Error : BookabilityStatus(false, "error", 0)
    object Bookable : BookabilityStatus(true, "bookable", 1)
    object Request : BookabilityStatus(true, "requestable", 2)
    object PaymentRequired : BookabilityStatus(true, "paymentRequired", 3)
    object ClientDoesNotHaveMembership : BookabilityStatus(false, "clientDoesNotHaveMembership", 4)
    object ClientSuspendedFromBooking : BookabilityStatus(false, "clientSuspendedFromBooking", 5)
    object NoStaffAvailable : BookabilityStatus(false, "noStaffAvailable", -1)

    companion object {
        fun empty() = Error

        /**
         * Built on the first lookup and keyed by each status's code.
         */
        private val CODE_MAP by lazy { listOf(Error, Bookable, Request, PaymentRequired, ClientDoesNotHaveMembership, ClientSuspendedFromBooking, NoStaffAvailable).associateBy { it.code } }

        /**
         * Unknown codes fall back to Error: 7 gives Error, while -1 gives NoStaffAvailable.
         */
        fun fromBookabilityCode(code: Int): BookabilityStatus {
            return CODE_MAP[code] ?: empty()
        }
    }
}
