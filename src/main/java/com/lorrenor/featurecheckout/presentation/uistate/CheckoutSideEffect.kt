/*
 * Defines the one-shot effects that the checkout presentation layer emits, split into four sealed
 * branches: screens or dialogs to open, platform actions to run, transient messages to show, and
 * the final outcome. Each effect is an immutable value that carries only the data its handler
 * needs. Successful outcomes can be turned into the module's public CheckoutResult through
 * toTerminalState. Because every branch is sealed, a `when` over these types can be exhaustive, so
 * adding a subtype makes the compiler flag each handler that has no branch for it.
 */
package com.lorrenor.featurecheckout.presentation.uistate

import com.lorrenor.featurecheckout.CheckoutResult
import com.lorrenor.featurecheckout.application.analytics.CheckoutAnalyticsContext
import com.lorrenor.featurecheckout.application.appointment.repository.AppointmentBookedResponse
import com.lorrenor.featurecheckout.application.payment.usecase.GetApmPaymentDetailsResult
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.galrelor.appointment.GiftCardDetailForPO
import com.galrelor.commondomain.StudioLocation
import com.galrelor.contract.Contract
import com.galrelor.order.Order
import com.galrelor.order.OrderServiceFee
import com.galrelor.payments.CheckoutPaymentConfig
import com.galrelor.payments.CheckoutPaymentMethod
import com.galrelor.prerequisite.PrerequisiteFieldsStatus
import com.galrelor.pricingoption.PaymentOptions
import com.galrelor.pricingoption.PricingOption
import java.util.Locale

/**
 * The root type has no members of its own, so handlers must match a concrete subtype to read any
 * data.
 */
sealed class CheckoutSideEffect {
    sealed class Navigation : CheckoutSideEffect() {
        /**
         * Config, chosen method and location are nullable, so this screen can open before any of
         * them is known; hideAllApm is passed through as a plain flag.
         */
        data class ToCCSelectionScreen(
            val paymentConfig: CheckoutPaymentConfig?,
            val chosenPaymentMethod: CheckoutPaymentMethod?,
            val studioLocation: StudioLocation?,
            val hideAllApm: Boolean,
            val param: CheckoutParam,
            val eventContext: CheckoutAnalyticsContext
        ) : Navigation()


        data class ToPaymentOptionsDialog(
            val studioLocation: StudioLocation,
            val paymentOptions: List<PaymentOptions>?,
            val selectedPaymentOption: PaymentOptions?,
            val gcDetailForPO: GiftCardDetailForPO
        ) : Navigation()

        /**
         * When the flag is true, the liability waiver is expected to follow the phone step, so the
         * same requirement status is carried for both.
         */
        data class ToPhoneNumberScreen(
            val requirement: PrerequisiteFieldsStatus,
            val studioLocation: StudioLocation,
            val showLiabilityWaiverAfterPhoneNumber: Boolean
        ) : Navigation()

        data class ToLiabilityWaiverScreen(
            val requirement: PrerequisiteFieldsStatus,
            val studioLocation: StudioLocation
        ) : Navigation()

        /**
         * A null id opens the selector with no member preselected.
         */
        data class ToFamilyAccountSelectionDialog(val selectedMemberId: String?) : Navigation()

        data class ToGiftCardSummaryDialog(
            val order: Order,
            val studio: StudioLocation,
            val config: CheckoutPaymentConfig
        ) : Navigation()


        /**
         * Effects without data are data objects, so they compare equal by identity and print their
         * own name.
         */
        data object ToIntroOfferDialog : Navigation()

        data class ToApmPaymentScreen(val getApmPaymentDetailsResult: GetApmPaymentDetailsResult) :
            Navigation()

        data object ToApmCancelledDialog : Navigation()

        /**
         * Same payload as ToApmPaymentScreen plus the contract, so the handler can tell a contract
         * purchase from a plain order.
         */
        data class ToApmPaymentScreenForContract(
            val contract: Contract,
            val getApmPaymentDetailsResult: GetApmPaymentDetailsResult
        ) : Navigation()

        data object ToCartLockErrorDialog : Navigation()

        data object CloseCurrentDialog : Navigation()

        /**
         * The site id and item type are passed as raw Int and String values, not as domain types.
         */
        data class ToSCAAuthorisationActivity(
            val order: Order,
            val siteId: Int,
            val purchaseItemType: String
        ) : Navigation()

        data class ToServiceFeeInfoDialog(val orderServiceFee: OrderServiceFee) : Navigation()

        data object ToPurchaseFailDialog : Navigation()
        data object ToPurchaseNotCompleteDialog : Navigation()
    }

    sealed class PerformAction : CheckoutSideEffect() {
        /**
         * The publishable key and secret go to the handler as plain strings, one pair per payment
         * attempt.
         */
        data class PayWithGpay(val publishableKey: String, val secret: String) : PerformAction()
        data object GetFTCScreenShotBitmap : PerformAction()

        data class CallBusiness(val phoneNumber: String) : PerformAction()

        data object StopCartPollingService : PerformAction()

        /**
         * Carries the site id so the broadcast registration is scoped to one site's cart.
         */
        data class RegisterForCartPollingBroadcast(val siteId: Int) : PerformAction()
    }

    sealed class OneTimeMessage : CheckoutSideEffect() {
        /**
         * The balance is a raw Double paired with a Locale rather than a preformatted string, so
         * formatting happens at the receiver.
         */
        data class GiftCardBalanceToast(
            val remainingBalance: Double,
            val locale: Locale
        ) : OneTimeMessage()

        /**
         * The message may be null, so handlers must cope with a toast that has no text.
         */
        data class Toast(val message: String?) : OneTimeMessage()


        sealed class SnackbarMessage : OneTimeMessage() {
            /**
             * A plain class rather than a data class, so two errors with the same studioName are
             * not equal and each emission is a distinct value.
             */
            class PrerequisiteError(val studioName: String) : SnackbarMessage()
        }
    }


    sealed class CheckoutComplete : CheckoutSideEffect() {
        /**
         * The shared fields are open and each subclass overrides them, so code holding any Success
         * can read the payment method, order and first-time flag without casting.
         */
        sealed class Success(
            open val paymentMethod: CheckoutPaymentMethod?,
            open val order: Order,
            open val isFirstTimePurchase: Boolean
        ) :
            CheckoutComplete() {
            data class ClassBooking(
                override val paymentMethod: CheckoutPaymentMethod?,
                override val order: Order,
                override val isFirstTimePurchase: Boolean,
                val selectedPaymentOption: PaymentOptions?,
                val classBooking: com.galrelor.classbooking.ClassBooking?,
                val selectedMemberId: String?
            ) : Success(paymentMethod, order, isFirstTimePurchase)

            data class Appointment(
                override val paymentMethod: CheckoutPaymentMethod?,
                override val order: Order,
                override val isFirstTimePurchase: Boolean,
                val response: AppointmentBookedResponse,
                val item: PricingOption?
            ) : Success(paymentMethod, order, isFirstTimePurchase)

            data class Generic(
                override val paymentMethod: CheckoutPaymentMethod?,
                override val order: Order,
                override val isFirstTimePurchase: Boolean
            ) : Success(paymentMethod, order, isFirstTimePurchase)

            /**
             * Maps each success variant to its public counterpart by position, with no else
             * branch, so a new Success subtype fails to compile here until it is mapped; internal
             * keeps the mapping inside the module.
             */
            internal fun toTerminalState(): CheckoutResult.Success {
                return when (this) {
                    is ClassBooking -> CheckoutResult.Success.ClassBooking(
                        paymentMethod,
                        order,
                        isFirstTimePurchase,
                        selectedPaymentOption,
                        classBooking,
                        selectedMemberId
                    )

                    is Appointment -> CheckoutResult.Success.Appointment(
                        paymentMethod,
                        order,
                        isFirstTimePurchase,
                        response,
                        item
                    )

                    is Generic -> CheckoutResult.Success.Generic(
                        paymentMethod,
                        order,
                        isFirstTimePurchase
                    )
                }
            }
        }

        /**
         * Failure only wraps the cause and has no terminal conversion in this type.
         */
        data class Failure(val e: Throwable) : CheckoutComplete()
    }


}
