/*
 * Specializes the default begin-checkout flow for appointment bookings. The base handler receives
 * the checkout use case and the APM, gift card, waiver and enhancement dependencies. This class
 * supplies the appointment-specific decisions: when the ad payment applies, which CTA keys to
 * return, and the analytics properties of the book click. It also makes the final checkout call,
 * whose outcome it wraps with the state's order, payment method, first-time flag and selected
 * pricing option into an appointment success result.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.appointment

import com.lorrenor.featurecheckout.application.CheckoutEnhancementEnabled
import com.lorrenor.featurecheckout.application.analytics.getServicePropertiesFroAppointment
import com.lorrenor.featurecheckout.application.analytics.prepareForCheckoutFlow
import com.lorrenor.featurecheckout.application.analytics.toLocationPropertiesMap
import com.lorrenor.featurecheckout.application.analytics.toPropertiesMap
import com.lorrenor.featurecheckout.application.order.usecase.checkout.CheckoutOrderForAppointment
import com.lorrenor.featurecheckout.application.payment.usecase.GetApmPaymentDetails
import com.lorrenor.featurecheckout.application.prerequisite.usecase.SignLiabilityWaiver
import com.lorrenor.featurecheckout.framework.ApmGiftCardSplitPaymentSupport
import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.calculateTotalWithGc
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorResult
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl.DefaultBeginCheckoutHandler
import com.galrelor.analytics.OriginInfo
import com.galrelor.pricingoption.PricingOption
import java.math.BigDecimal
import javax.inject.Inject

class AppointmentBeginCheckoutHandler @Inject constructor(
    private val legacyHandler: LegacyHandler,
    private val checkoutOrder: CheckoutOrderForAppointment,
    getApmPaymentDetails: GetApmPaymentDetails,
    apmGiftCardSplitPaymentSupport: ApmGiftCardSplitPaymentSupport,
    signLiabilityWaiver: SignLiabilityWaiver,
    checkoutEnhancementEnabled: CheckoutEnhancementEnabled
) : DefaultBeginCheckoutHandler<CheckoutParam.Appointment, CheckoutInteractorState.Appointment>(
    checkoutOrder,
    getApmPaymentDetails,
    apmGiftCardSplitPaymentSupport,
    signLiabilityWaiver,
    checkoutEnhancementEnabled
) {
    /**
     * True only when the total after calculateTotalWithGc is above zero and no payment method is
     * chosen yet. A zero total, or any chosen payment method, gives false. compareTo ignores
     * BigDecimal scale, so 0.00 counts as zero just as 0 does.
     */
    override fun showAdPaymentIf(
        param: CheckoutParam.Appointment,
        state: CheckoutInteractorState
    ): Boolean = state.order.total.calculateTotalWithGc().compareTo(BigDecimal.ZERO) > 0 && state.paymentMethod == null

    /**
     * When the appointment cannot be booked online, analytics report the call-business button
     * instead of the key the base class would give.
     */
    override fun getCheckoutCTAKeyForAnalytics(
        param: CheckoutParam.Appointment,
        state: CheckoutInteractorState.Appointment
    ): String = if (!state.bookabilityStatus.isBookableOnline) {
        "call_business_button"
    } else {
        super.getCheckoutCTAKeyForAnalytics(param, state)
    }

    /**
     * Returns the same key for every param and state, whatever the bookability.
     */
    override fun getCheckoutCTAKey(
        param: CheckoutParam.Appointment,
        state: CheckoutInteractorState.Appointment
    ): String = "book_and_buy_button"

    /**
     * The origin view is fixed to the quick book dialog. The service entry is built from both the
     * param and the current state.
     */
    override fun getBookCTAClickedEventProperties(
        param: CheckoutParam.Appointment,
        data: CheckoutInteractorState.Appointment
    ): Map<String, Any> {
        return prepareForCheckoutFlow(
            mapOf(
                "origin_view" to OriginInfo.OriginView.QUICK_BOOK_DIALOG,
                "business" to param.studio.toPropertiesMap(),
                "service" to getServicePropertiesFroAppointment(param, data),
                "business_location" to param.studio.toLocationPropertiesMap(),
                "order" to data.order.toPropertiesMap(legacyHandler, param.studio)
            )
        )
    }

    /**
     * The state fields are read first, then checkoutOrder runs with the two numeric arguments
     * passed unchanged. Its outcome and the selected item, cast to PricingOption, complete the
     * success result.
     */
    override suspend fun checkout(
        param: CheckoutParam.Appointment,
        state: CheckoutInteractorState.Appointment
    ): CheckoutInteractorResult.Success = CheckoutInteractorResult.Success.Appointment(
        state.order,
        state.paymentMethod,
        state.isFirstTimePurchase,
        checkoutOrder(param, state.paymentMethod, 1000L, 10000L),
        state.selectedItem as PricingOption
    )
}
