/*
 * Models each outcome a checkout interactor can return to its caller as one sealed hierarchy, so
 * callers can branch exhaustively with when. The outcomes fall into these groups: opening the APM
 * dialog, adding a payment method, success, a Gpay step carrying two strings, missing
 * prerequisites, and APM or SCA failures. Each failure either needs no action or asks for a
 * dialog. Success variants turn themselves into the matching checkout-complete side effect through
 * toSideEffect, copying their shared and flow-specific fields.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor

import com.lorrenor.featurecheckout.application.appointment.repository.AppointmentBookedResponse
import com.lorrenor.featurecheckout.application.payment.usecase.GetApmPaymentDetailsResult
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutSideEffect
import com.galrelor.contract.Contract
import com.galrelor.order.Order
import com.galrelor.payments.CheckoutPaymentMethod
import com.galrelor.prerequisite.PrerequisiteFieldsStatus
import com.galrelor.pricingoption.PaymentOptions
import com.galrelor.pricingoption.PricingOption

/**
 * Because the class is sealed, every subtype must be declared here, and any exhaustive when over
 * it must be updated when one is added.
 */
sealed class CheckoutInteractorResult {

    /**
     * Asks the caller to open the APM payment dialog with the fetched payment details.
     */
    sealed class OpenApmPaymentDialog(
        open val getApmPaymentDetailsResult: GetApmPaymentDetailsResult
    ) : CheckoutInteractorResult() {

        /**
         * Result from the default checkout flow.
         */
        class Default(
            override val getApmPaymentDetailsResult: GetApmPaymentDetailsResult
        ) : OpenApmPaymentDialog(getApmPaymentDetailsResult)

        /**
         * Checkout from the contract flow. Carries the selected contract.
         */
        class ForContract(
            val contract: Contract,
            override val getApmPaymentDetailsResult: GetApmPaymentDetailsResult
        ): OpenApmPaymentDialog(getApmPaymentDetailsResult)
    }

    /**
     * Carries no data, so one object instance serves every occurrence.
     */
    object AddPaymentMethod: CheckoutInteractorResult()

    /**
     * Holds the fields common to every successful checkout. Subclasses override them so callers
     * can read order, payment method and first-purchase flag without knowing the flow.
     * paymentMethod may be null.
     */
    sealed class Success(
        open val order: Order,
        open val paymentMethod: CheckoutPaymentMethod?,
        open val isFirstTimePurchase: Boolean
    ) : CheckoutInteractorResult() {

        /**
         * The success case with no flow-specific extras. As a data class, two results with equal
         * fields compare equal.
         */
        data class Generic(
            override val order: Order,
            override val paymentMethod: CheckoutPaymentMethod?,
            override val isFirstTimePurchase: Boolean
        ) : Success(order, paymentMethod, isFirstTimePurchase)

        /**
         * All booking-specific fields are nullable. bookedUserId is passed on under the name
         * selectedMemberId by toSideEffect.
         */
        data class ClassBooking(
            override val order: Order,
            override val paymentMethod: CheckoutPaymentMethod?,
            override val isFirstTimePurchase: Boolean,
            val selectedPaymentOption: PaymentOptions?,
            val classBooking: com.galrelor.classbooking.ClassBooking?,
            val bookedUserId: String?
        ) : Success(order, paymentMethod, isFirstTimePurchase)

        /**
         * response is required, while the pricing option item may be null.
         */
        data class Appointment(
            override val order: Order,
            override val paymentMethod: CheckoutPaymentMethod?,
            override val isFirstTimePurchase: Boolean,
            val response: AppointmentBookedResponse,
            val item: PricingOption?
        ) : Success(order, paymentMethod, isFirstTimePurchase)

        /**
         * Maps each Success subtype to the side-effect type of the same name, copying fields
         * unchanged except that bookedUserId becomes selectedMemberId. The when is an expression
         * over a sealed class, so adding a Success subtype without a branch here fails to compile.
         */
        internal fun toSideEffect(): CheckoutSideEffect.CheckoutComplete.Success =
            when (this) {
                is Appointment ->
                    CheckoutSideEffect.CheckoutComplete.Success.Appointment(
                        order = this.order,
                        paymentMethod = this.paymentMethod,
                        isFirstTimePurchase = this.isFirstTimePurchase,
                        response = this.response,
                        item = this.item
                    )

                is Generic ->
                    CheckoutSideEffect.CheckoutComplete.Success.Generic(
                        order = this.order,
                        paymentMethod = this.paymentMethod,
                        isFirstTimePurchase = this.isFirstTimePurchase
                    )

                is ClassBooking ->
                    CheckoutSideEffect.CheckoutComplete.Success.ClassBooking(
                        order = this.order,
                        paymentMethod = this.paymentMethod,
                        isFirstTimePurchase = this.isFirstTimePurchase,
                        selectedPaymentOption = this.selectedPaymentOption,
                        classBooking = this.classBooking,
                        selectedMemberId = this.bookedUserId
                    )

            }
    }

    /**
     * Carries the publishableKey and secret strings the caller needs for the Gpay path, with no
     * order attached.
     */
    data class Gpay(
        val publishableKey: String,
        val secret: String
    ) : CheckoutInteractorResult()

    /**
     * Groups outcomes where checkout stops until a prerequisite is dealt with. Both data-class
     * subtypes carry the PrerequisiteFieldsStatus.
     */
    sealed class PrerequisiteRequired : CheckoutInteractorResult() {
        data class PhoneNumberRequired(
            val requirement: PrerequisiteFieldsStatus
        ) : PrerequisiteRequired()

        data class LiabilityWaiverRequiredNavigateToSign(
            val requirement: PrerequisiteFieldsStatus
        ) : PrerequisiteRequired()

        /**
         * Although declared inside PrerequisiteRequired, this object extends
         * CheckoutInteractorResult directly. A check for PrerequisiteRequired does not match it,
         * so it must be handled on its own.
         */
        data object LiabilityWaiverNotSignedError : CheckoutInteractorResult()
    }

    /**
     * Both subtypes are singletons, so callers tell them apart only by type.
     */
    sealed class ApmFailureResult : CheckoutInteractorResult() {
        /**
         * The APM failure needs no further action from the caller.
         */
        data object NoAction : ApmFailureResult()

        /**
         * User decided not to proceed with the APM prompt to authorize payment.
         * Show the cancel dialog.
         */
        data object ShowCancelledDialog : ApmFailureResult()
    }

    /**
     * Follows the same shape as ApmFailureResult, but as separate types so a when can tell which
     * payment step failed.
     */
    sealed class SCAFailureResult: CheckoutInteractorResult() {

        /**
         * The SCA failure needs no further action from the caller.
         */
        data object NoAction : SCAFailureResult()

        /**
         * The purchase was not completed during the SCA process.
         * Show the purchase-not-complete dialog.
         */
        data object ShowPurchaseNotCompleteDialog : SCAFailureResult()
    }
}
