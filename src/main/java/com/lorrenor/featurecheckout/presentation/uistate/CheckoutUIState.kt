/*
 * Models the checkout screen's state as one Idle object plus six product kinds. Each kind is a
 * data class whose fields default to an empty screen that is not loading, has no payment method
 * chosen and shows an add-card button. Every kind implements update by passing itself and the
 * received state to the shared top-level update. As a result the screen keeps its kind: a new
 * snapshot replaces the current one only when it is of the same kind, and a state of any other
 * kind is discarded.
 */
package com.lorrenor.featurecheckout.presentation.uistate

/**
 * Represents the various UI states of the checkout screen.
 */
sealed class CheckoutUIState {
    /**
     * Idle holds no data. Because it is a single object, an incoming Idle returns that same
     * instance, and a product state such as Appointment leaves Idle in place.
     */
    object Idle : CheckoutUIState() {
        override fun update(state: CheckoutUIState) = update(this, state)
    }

    /**
     * Optional sections stay null until filled in, and the bottom button starts as AddCard with
     * false passed in.
     */
    data class Appointment(
        val basicDetailsUI: AppointmentBasicDetailsUI = AppointmentBasicDetailsUI(),
        val loading: Boolean = false,
        val pricingOptionUI: AppointmentPricingOptionUI? = null,
        val paymentUI: PaymentUI = PaymentUI.PaymentMethodNotSelected,
        val bottomCtaUI: BottomCtaUI = BottomCtaUI.AddCard(false),
        val feeUI: AppointmentFeeUI? = null,
        val gcTotalUI: GiftCardGCTotalUI? = null,
        val liabilityWaiverUI: LiabilityWaiverUI? = null,
        val newLegalMessagingEnabled: Boolean = false
    ) : CheckoutUIState() {
        /**
         * The two-argument call resolves to the top-level function, not back to this one-argument
         * member, so it does not recurse.
         */
        override fun update(state: CheckoutUIState) = update(this, state)
    }

    /**
     * Class booking keeps an APM error apart from its bottom button, which uses its own
     * ClassBookingBottomCTAUI type and starts as AddCard with no arguments.
     */
    data class ClassBooking(
        val basicDetailsUI: ClassBasicDetailsUI = ClassBasicDetailsUI(),
        val loading: Boolean = false,
        val paymentOptionUI: ClassPaymentOptionUI? = null,
        val paymentUI: PaymentUI = PaymentUI.PaymentMethodNotSelected,
        val apmError: BottomCtaUI.ApmError? = null,
        val bottomCtaUI: ClassBookingBottomCTAUI = ClassBookingBottomCTAUI.AddCard,
        val familyAccountUI: ClassFamilyAccountUI? = null,
        val feeUI: ClassFeeUI? = null,
        val gcTotalUI: GiftCardGCTotalUI? = null,
        val liabilityWaiverUI: LiabilityWaiverUI? = null,
        val newLegalMessagingEnabled: Boolean = false
    ) : CheckoutUIState() {
        override fun update(state: CheckoutUIState) = update(this, state)
    }

    /**
     * Contract's fee section defaults to an empty ContractFeeUI rather than null, and Contract has
     * no gift card total.
     */
    data class Contract(
        val basicDetailsUI: ContractBasicDetailsUI = ContractBasicDetailsUI(),
        val loading: Boolean = false,
        val paymentUI: PaymentUI = PaymentUI.PaymentMethodNotSelected,
        val bottomCtaUI: BottomCtaUI = BottomCtaUI.AddCard(false),
        val feeUI: ContractFeeUI = ContractFeeUI(),
        val liabilityWaiverUI: LiabilityWaiverUI? = null
    ) : CheckoutUIState() {
        override fun update(state: CheckoutUIState) = update(this, state)
    }

    /**
     * GiftCard, IntroOffer and Pass share one field layout, each with a nullable gift-card payment
     * section; only their detail and fee types differ.
     */
    data class GiftCard(
        val basicDetailsUI: GiftCardBasicDetailsUI = GiftCardBasicDetailsUI(),
        val loading: Boolean = false,
        val paymentUI: PaymentUI = PaymentUI.PaymentMethodNotSelected,
        val bottomCtaUI: BottomCtaUI = BottomCtaUI.AddCard(false),
        val feeUI: GiftCardFeeUI? = null,
        val gcTotalUI: GiftCardGCTotalUI? = null,
        val liabilityWaiverUI: LiabilityWaiverUI? = null,
        val paymentGiftCardUi: PaymentGiftCardUI? = null
    ) : CheckoutUIState() {
        override fun update(state: CheckoutUIState) = update(this, state)
    }

    data class IntroOffer(
        val basicDetailsUI: IntroOfferBasicDetailsUI = IntroOfferBasicDetailsUI(),
        val loading: Boolean = false,
        val paymentUI: PaymentUI = PaymentUI.PaymentMethodNotSelected,
        val bottomCtaUI: BottomCtaUI = BottomCtaUI.AddCard(false),
        val feeUI: IntroOfferFeeUI? = null,
        val gcTotalUI: GiftCardGCTotalUI? = null,
        val liabilityWaiverUI: LiabilityWaiverUI? = null,
        val paymentGiftCardUi: PaymentGiftCardUI? = null
    ) : CheckoutUIState() {
        override fun update(state: CheckoutUIState) = update(this, state)
    }

    data class Pass(
        val basicDetailsUI: PassBasicDetailsUI = PassBasicDetailsUI(),
        val loading: Boolean = false,
        val paymentUI: PaymentUI = PaymentUI.PaymentMethodNotSelected,
        val bottomCtaUI: BottomCtaUI = BottomCtaUI.AddCard(false),
        val feeUI: PassFeeUI? = null,
        val gcTotalUI: GiftCardGCTotalUI? = null,
        val liabilityWaiverUI: LiabilityWaiverUI? = null,
        val paymentGiftCardUi: PaymentGiftCardUI? = null
    ) : CheckoutUIState() {
        /**
         * Only the runtime class is compared, so a Pass replaces a Pass whatever its fields hold,
         * including while loading is true.
         */
        override fun update(state: CheckoutUIState) = update(this, state)
    }

    /**
     * Updates the UI state based on the received state.
     */
    abstract fun update(state: CheckoutUIState): CheckoutUIState
}

/**
 * A received state of the same kind replaces the current one; any other kind leaves it as it is.
 */
internal fun <T : CheckoutUIState> update(current: T, state: CheckoutUIState): CheckoutUIState =
    if (state::class == current::class) state else current
