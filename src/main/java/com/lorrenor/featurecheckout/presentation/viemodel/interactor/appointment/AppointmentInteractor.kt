/*
 * Runs appointment checkout on top of the shared gift-card checkout flow, handing the
 * appointment-specific handlers to the base class and adding analytics maps, payment-option
 * queries and gift card details for the booking screen. Every getter here reads the checkout input
 * from param and the current state from data, both taken from the base class. Choosing a payment
 * option first reprices the order through AppointmentPaymentOptionHandler, then adjusts the gift
 * card through DefaultGiftCardHandler, and finally refreshes the UI. Each step stores its result
 * with setData, so the next step reads the state the previous step produced.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.appointment

import com.lorrenor.featurecheckout.application.analytics.getItemPropertyMap
import com.lorrenor.featurecheckout.application.analytics.getServicePropertiesFroAppointment
import com.lorrenor.featurecheckout.application.analytics.prepareForCheckoutFlow
import com.lorrenor.featurecheckout.application.analytics.toLocationPropertiesMap
import com.lorrenor.featurecheckout.application.analytics.toPropertiesMap
import com.lorrenor.featurecheckout.application.order.repository.OrderRepository
import com.lorrenor.featurecheckout.application.user.UserRepository
import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIState
import com.lorrenor.featurecheckout.presentation.uistate.LiabilityWaiverUI
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.BookingInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.DefaultInteractorWithGiftCardPayment
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.PaymentOptionsInteractor
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard.DefaultGiftCardHandler
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.giftcard.DefaultPaymentWithGiftCardHandler
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl.DefaultPrerequisiteHandler
import com.galrelor.analytics.OriginInfo
import com.galrelor.appointment.GiftCardDetailForPO
import com.galrelor.payments.getGiftCardAmount
import com.galrelor.pricingoption.PaymentOptions
import com.galrelor.pricingoption.PricingOption

import javax.inject.Inject

/**
 * Only legacyHandler, giftCardHandler and pricingOptionHandler are kept as fields, because this
 * class calls them directly; the other handlers and both repositories are only passed on to the
 * base class.
 */
class AppointmentInteractor @Inject constructor(
    private val legacyHandler: LegacyHandler,
    uiHandler: AppointmentUIHandler,
    private val giftCardHandler: DefaultGiftCardHandler<CheckoutParam.Appointment, CheckoutInteractorState.Appointment>,
    private val pricingOptionHandler: AppointmentPaymentOptionHandler,
    initializerHandler: AppointmentInitializer,
    paymentHandler: DefaultPaymentWithGiftCardHandler<CheckoutParam.Appointment, CheckoutInteractorState.Appointment>,
    beginCheckoutHandler: AppointmentBeginCheckoutHandler,
    prerequisiteHandler: DefaultPrerequisiteHandler<CheckoutParam.Appointment, CheckoutInteractorState.Appointment>,
    apmHandler: AppointmentApmHandler,
    scaResultHandler: AppointmentSCAResultHandler,
    orderRepository: OrderRepository,
    userRepository: UserRepository
) : DefaultInteractorWithGiftCardPayment<CheckoutParam.Appointment, CheckoutInteractorState.Appointment, CheckoutUIState.Appointment>(
    giftCardHandler,
    uiHandler,
    initializerHandler,
    paymentHandler,
    beginCheckoutHandler,
    prerequisiteHandler,
    apmHandler,
    scaResultHandler,
    orderRepository,
    userRepository
),
    PaymentOptionsInteractor,
    BookingInteractor {

    /**
     * The map is rebuilt from the current param and data on every read, so it always reflects the
     * latest order. The origin view and component become null when analyticsInfo does not carry
     * them.
     */
    override val viewEventProperties: Map<String, Any> get() {
        return prepareForCheckoutFlow(
            mapOf(
                "origin_view" to param.analyticsInfo.originView?.viewName,
                "origin_component" to param.analyticsInfo.originComponent?.componentName,
                "business" to param.studio.toPropertiesMap(),
                "service" to getServicePropertiesFroAppointment(param, data),
                "business_location" to param.studio.toLocationPropertiesMap(),
                "order" to data.order.toPropertiesMap(legacyHandler, param.studio)
            )
        )
    }

    /**
     * Unlike viewEventProperties, origin_view is always QUICK_BOOK_DIALOG, whatever the param's
     * origin. Because of toIntOrNull, an id such as "123" is passed on as 123, while a non-numeric
     * id becomes null instead of throwing.
     */
    override val checkoutProperties: Map<String, Any> get() {
        return prepareForCheckoutFlow(
            mapOf(
                "origin_view" to OriginInfo.OriginView.QUICK_BOOK_DIALOG.viewName,
                "first_time_purchase" to data.isFirstTimePurchase,
                "business" to param.studio.toPropertiesMap(),
                "items" to data.order.getItemPropertyMap(param.studio,
                    param.appointment.id.toIntOrNull(),
                    param.appointment.name,
                    "appointment"),
                "order" to data.order.toPropertiesMap(legacyHandler, param.studio)
            )
        )
    }

    override val checkoutType: OriginInfo.CheckoutType get() {
        return OriginInfo.CheckoutType.APPOINTMENT
    }

    /**
     * Copies the current UI state and replaces only liabilityWaiverUI, so every other part of the
     * screen keeps its state.
     */
    override fun handleLiabilityWaiverError() {
        uiHandler.updateUI {
            it.copy(liabilityWaiverUI = LiabilityWaiverUI.Error)
        }
    }

    /**
     * Returns whichever pricing option is currently stored in the state, which can be null.
     */
    override suspend fun getSelectedPaymentOption(): PricingOption? {
        return data.selectedItem
    }

    override suspend fun getAllPaymentOption(): List<PaymentOptions>? {
        return data.items
    }

    /**
     * Gift card payment counts as enabled when at least one payment method is a gift card, so an
     * empty method list gives false. The amount is taken from the same list.
     */
    override suspend fun getGiftCardPaymentOption(): GiftCardDetailForPO {
        val isGiftCardEnabled =
            data.paymentConfig.paymentMethods.any { it.isGiftCard }
        val isGiftCardSelected: Boolean = data.gcSelected

        return GiftCardDetailForPO(
            isGiftCardEnabled,
            isGiftCardSelected,
            data.paymentConfig.paymentMethods.getGiftCardAmount()
        )
    }

    /**
     * The order of steps matters. The order is repriced first, so the gift card add or remove
     * works on the updated order, and the UI is refreshed only after both steps.
     */
    override suspend fun onPaymentOptionSelected(
        paymentOption: PaymentOptions,
        isGcSelected: Boolean
    ) {
        // Any option other than PricingOption.Other throws IllegalArgumentException here, before
        // the loading indicator turns on. This matches the option type that
        // AppointmentPaymentOptionHandler accepts.
        require(paymentOption is PricingOption.Other)
        uiHandler.setLoading(loading = true)
        setData(pricingOptionHandler.onPaymentOptionSelected(
            param = param,
            data = data,
            pricingOption = paymentOption
        ))
        // Add or remove the gift card to match the selection
        setData(when {
            // If the user selected the gift card, it is added. If the user deselected it but the
            // state still has it, it is removed. If neither holds, the state stays as it is.
            isGcSelected -> giftCardHandler.addGiftCard(data, param)
            data.gcSelected -> giftCardHandler.removeGiftCard(data, param)
            else -> data
        })
        // Redraws the screen from the final state, then turns the loading indicator off.
        uiHandler.refreshUI(param, data)
        uiHandler.setLoading(loading = false)
    }

}
