/*
 * Closed set of states for the booking bottom button. Most states are plain objects with no data.
 * Book and Waitlist share a WithPaymentType parent that exposes isDspoSelected and a
 * ClassBookingBottomCTAPaymentType, so code can read both without knowing which of the two it
 * holds.
 */
package com.lorrenor.featurecheckout.presentation.uistate

sealed class ClassBookingBottomCTAUI {

    data class CallToBook(
        val error: CallBusinessErrorType,
        val phoneNumber: String,
    ) : ClassBookingBottomCTAUI()

    data class Free(val isEnrollment: Boolean) : ClassBookingBottomCTAUI()

    object AddCard : ClassBookingBottomCTAUI()
    object LiabilityWaiver : ClassBookingBottomCTAUI()

    object PrerequisitePhoneNumber : ClassBookingBottomCTAUI()

    object BookedAtSameTime : ClassBookingBottomCTAUI()

    object BookAndPayLater : ClassBookingBottomCTAUI()

    /**
     * Each subclass overrides both properties and passes them to this constructor, so the parent's
     * values always equal the subclass's.
     */
    sealed class WithPaymentType(
        open val isDspoSelected: Boolean,
        open val paymentType: ClassBookingBottomCTAPaymentType,
    ) : ClassBookingBottomCTAUI() {
        data class Book(
            override val isDspoSelected: Boolean,
            override val paymentType: ClassBookingBottomCTAPaymentType,
        ) : WithPaymentType(isDspoSelected, paymentType)

        /**
         * Waitlist alone adds showConsent on top of the shared fields.
         */
        data class Waitlist(
            override val isDspoSelected: Boolean,
            override val paymentType: ClassBookingBottomCTAPaymentType,
            val showConsent: Boolean,
        ) : WithPaymentType(isDspoSelected, paymentType)
    }
}
