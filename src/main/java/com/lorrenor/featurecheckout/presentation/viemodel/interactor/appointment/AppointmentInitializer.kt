/*
 * Builds the initial appointment checkout state for the default initializer. createOrder calls the
 * appointment order use case and keeps its whole output in a lateinit field. buildInteractorData
 * later reads bookability and pricing options from that field, so createOrder must run first on
 * the same instance, or the read throws UninitializedPropertyAccessException. Payment methods are
 * attached through the payment-and-gift-card order update. The phone number prerequisite is
 * cleared when checkout enhancement is on.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.appointment

import com.lorrenor.featurecheckout.application.CheckoutEnhancementEnabled
import com.lorrenor.featurecheckout.application.order.usecase.CreateOrderWithAppointment
import com.lorrenor.featurecheckout.application.order.usecase.CreateOrderWithAppointmentOutput
import com.lorrenor.featurecheckout.application.order.usecase.FetchFirstTimePurchaseState
import com.lorrenor.featurecheckout.application.order.usecase.UpdateOrderWithPaymentAndGiftCard
import com.lorrenor.featurecheckout.application.payment.usecase.GetPaymentUsecase
import com.lorrenor.featurecheckout.application.prerequisite.usecase.GetPrerequisiteUseCase
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl.DefaultCheckoutInitializer
import com.galrelor.order.Order
import com.galrelor.payments.CheckoutPaymentConfig
import com.galrelor.payments.CheckoutPaymentMethod
import com.galrelor.prerequisite.PrerequisiteFieldsStatus
import com.galrelor.prerequisite.RequirePhoneNumber
import javax.inject.Inject

class AppointmentInitializer @Inject constructor(
    private val createOrderWithAppointment: CreateOrderWithAppointment,
    private val updateOrderWithPaymentMethod: UpdateOrderWithPaymentAndGiftCard,
    private val checkoutEnhancementEnabled: CheckoutEnhancementEnabled,
    getPaymentUsecase: GetPaymentUsecase,
    prerequisiteUseCase: GetPrerequisiteUseCase,
    fetchFirstTimePurchaseState: FetchFirstTimePurchaseState
) : DefaultCheckoutInitializer<CheckoutParam.Appointment, CheckoutInteractorState.Appointment>(
    getPaymentUsecase,
    prerequisiteUseCase,
    updateOrderWithPaymentMethod,
    fetchFirstTimePurchaseState
) {

    /**
     * No existing payment method is passed, only the new one, which may itself be null, together
     * with the available methods.
     */
    override suspend fun addPaymentMethodToOrder(
        order: Order,
        param: CheckoutParam.Appointment,
        availablePaymentMethods: List<CheckoutPaymentMethod>,
        paymentMethod: CheckoutPaymentMethod?
    ): Order =
        updateOrderWithPaymentMethod(
            order = order,
            studio = param.studio,
            existingPaymentMethod = null,
            availablePaymentMethods = availablePaymentMethods,
            newPaymentMethod = paymentMethod
        )

    /**
     * Set by createOrder and read by buildInteractorData. A later createOrder call replaces it, so
     * state built afterwards uses the newest output.
     */
    private lateinit var createOrderWithAppointmentOutput: CreateOrderWithAppointmentOutput

    /**
     * also stores the full use case output before .order extracts the order that goes back to the
     * base class.
     */
    override suspend fun createOrder(param: CheckoutParam.Appointment) =
        createOrderWithAppointment(
            appointment = param.appointment,
            studio = param.studio,
            bookingDetails = param.bookingDetails
        ).also { createOrderWithAppointmentOutput = it }.order


    override suspend fun buildInteractorData(
        paymentMethod: CheckoutPaymentMethod?,
        paymentConfig: CheckoutPaymentConfig,
        preRequisiteStatus: PrerequisiteFieldsStatus,
        order: Order,
        isFirstTimePurchase: Boolean
    ): CheckoutInteractorState.Appointment {
        // With checkout enhancement enabled, the phone number is not required here.
        val newPhoneStatus = if (checkoutEnhancementEnabled()) {
            // Both flags are forced false, so neither requirement is carried over.
            RequirePhoneNumber(required = false, cantSkipPhoneNumber = false)
        } else {
            // Without enhancement, the fetched phone requirement is kept unchanged.
            preRequisiteStatus.requirePhoneNumber
        }
        // Only the phone field changes; every other prerequisite flag is copied from the fetched
        // status.
        val preRequisite = preRequisiteStatus.copy(requirePhoneNumber = newPhoneStatus)
        // Bookability, items and the selected item come from the stored create-order output, not
        // from the method's arguments.
        return CheckoutInteractorState.Appointment(
            paymentMethod = paymentMethod,
            paymentConfig = paymentConfig,
            preRequisiteStatus = preRequisite,
            order = order,
            isFirstTimePurchase = isFirstTimePurchase,
            bookabilityStatus = createOrderWithAppointmentOutput.bookabilityStatus,
            items = createOrderWithAppointmentOutput.availablePricingOptions,
            selectedItem = createOrderWithAppointmentOutput.selectedPricingOption
        )
    }
}
