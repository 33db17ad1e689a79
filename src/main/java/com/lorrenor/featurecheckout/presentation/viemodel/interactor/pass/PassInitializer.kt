/*
 * Supplies the pass-specific steps that DefaultCheckoutInitializer calls while setting up a
 * checkout. These steps create an order for the chosen pass at the studio, attach a payment method
 * and gift card to that order, and build the CheckoutInteractorState.Pass that other handlers
 * read. The payment, prerequisite, order-update and first-time-purchase use cases are handed to
 * the base class; updateOrderWithPaymentAndGiftCard is also kept here for addPaymentMethodToOrder.
 * buildInteractorData adds family account details and, when the checkout enhancement flag is on,
 * replaces the phone number requirement in the prerequisites.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.pass

import com.lorrenor.featurecheckout.application.CheckoutEnhancementEnabled
import com.lorrenor.featurecheckout.application.familyaccount.usecase.FetchFamilyAccountDetailsUsecase
import com.lorrenor.featurecheckout.application.order.usecase.CreateOrderWithPass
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

class PassInitializer @Inject constructor(
    private val createOrderWithPass: CreateOrderWithPass,
    private val updateOrderWithPaymentAndGiftCard: UpdateOrderWithPaymentAndGiftCard,
    private val fetchFamilyAccountDetailsUsecase: FetchFamilyAccountDetailsUsecase,
    private val checkoutEnhancementEnabled: CheckoutEnhancementEnabled,
    prerequisiteUseCase: GetPrerequisiteUseCase,
    getPaymentUsecase: GetPaymentUsecase,
    fetchFirstTimePurchaseState: FetchFirstTimePurchaseState,
) : DefaultCheckoutInitializer<CheckoutParam.Pass, CheckoutInteractorState.Pass>(
    getPaymentUsecase,
    prerequisiteUseCase,
    updateOrderWithPaymentAndGiftCard,
    fetchFirstTimePurchaseState
) {
    /**
     * The order is built only from the studio and pass in the param.
     */
    override suspend fun createOrder(
        param: CheckoutParam.Pass,
    ) = createOrderWithPass(param.studio, param.pass)

    /**
     * Delegates to the same update use case that the base class receives, using the studio from
     * the param. paymentMethod may be null when none is selected.
     */
    override suspend fun addPaymentMethodToOrder(
        order: Order,
        param: CheckoutParam.Pass,
        availablePaymentMethods: List<CheckoutPaymentMethod>,
        paymentMethod: CheckoutPaymentMethod?
    ) = updateOrderWithPaymentAndGiftCard(order, param.studio, null, availablePaymentMethods, paymentMethod)

    override suspend fun buildInteractorData(
        paymentMethod: CheckoutPaymentMethod?,
        paymentConfig: CheckoutPaymentConfig,
        preRequisiteStatus: PrerequisiteFieldsStatus,
        order: Order,
        isFirstTimePurchase: Boolean
    ): CheckoutInteractorState.Pass {
        // Family account details are fetched again on each call rather than cached in this class.
        val familyAccountDetails = fetchFamilyAccountDetailsUsecase()
        // A var so that the flag check below can replace the status; copy keeps every other
        // prerequisite field from the fetched status.
        var prerequisite = preRequisiteStatus
        // With the checkout enhancement on, the phone number is not required
        if (checkoutEnhancementEnabled()) {
            prerequisite = prerequisite.copy(requirePhoneNumber = RequirePhoneNumber(false, false))
        }
        // Payment, order and first-time values pass through unchanged; only the prerequisite
        // status may differ from the input.
        return CheckoutInteractorState.Pass(
            paymentMethod = paymentMethod,
            paymentConfig = paymentConfig,
            preRequisiteStatus = prerequisite,
            order = order,
            isFirstTimePurchase = isFirstTimePurchase,
            selectedFamilyMemberId = familyAccountDetails.selectedFamilyMemberId,
            selectedFamilyMemberName = familyAccountDetails.selectedFamilyMemberName,
            isFamilyAccountType = familyAccountDetails.isFamilyAccountType
        )
    }
}
