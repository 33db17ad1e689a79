/*
 * Closed set of booking-button payment variants, so a when over it needs no else branch.
 */
package com.lorrenor.featurecheckout.presentation.uistate

sealed class ClassBookingBottomCTAPaymentType {
    data class Apm(val timeout: Int) : ClassBookingBottomCTAPaymentType()
    /**
     * Both subclasses override isEnrollment and pass it up, so callers can read it from
     * NotRequired directly.
     */
    sealed class NotRequired(open val isEnrollment: Boolean) :
        ClassBookingBottomCTAPaymentType() {

        data class PayLater(override val isEnrollment: Boolean) : NotRequired(isEnrollment)
        data class Free(override val isEnrollment: Boolean) : NotRequired(isEnrollment)
    }
    object CreditCard : ClassBookingBottomCTAPaymentType()
    object UserPass : ClassBookingBottomCTAPaymentType()
}
