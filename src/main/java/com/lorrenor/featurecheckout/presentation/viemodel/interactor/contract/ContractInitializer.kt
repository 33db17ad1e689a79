/*
 * Fills in the contract-specific steps of DefaultCheckoutInitializer: creating an order for the
 * studio and contract, attaching a chosen payment method to it, and building the
 * CheckoutInteractorState.Contract that the other contract handlers read. The base class receives
 * the payment, prerequisite, order-update and first-time-purchase use cases and calls these
 * overrides. This class keeps only the dependencies its own overrides use.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.contract

import com.lorrenor.featurecheckout.application.CheckoutEnhancementEnabled
import com.lorrenor.featurecheckout.application.order.usecase.CreateOrderWithContract
import com.lorrenor.featurecheckout.application.order.usecase.FetchFirstTimePurchaseState
import com.lorrenor.featurecheckout.application.order.usecase.UpdateOrderWithPaymentMethodForContract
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

class ContractInitializer @Inject constructor(
    private val updateOrderWithPaymentMethodForContract: UpdateOrderWithPaymentMethodForContract,
    private val createOrderWithContract: CreateOrderWithContract,
    private val checkoutEnhancementEnabled: CheckoutEnhancementEnabled,
    prerequisiteUseCase: GetPrerequisiteUseCase,
    getPaymentUsecase: GetPaymentUsecase,
    fetchFirstTimePurchaseState: FetchFirstTimePurchaseState,
) : DefaultCheckoutInitializer<CheckoutParam.Contract, CheckoutInteractorState.Contract>(
    getPaymentUsecase,
    prerequisiteUseCase,
    updateOrderWithPaymentMethodForContract,
    fetchFirstTimePurchaseState,
) {

    override suspend fun createOrder(param: CheckoutParam.Contract): Order =
        createOrderWithContract(param.studio, param.contract)

    /**
     * With a null payment method the order is returned as is, with no update call.
     * availablePaymentMethods is not consulted here.
     */
    override suspend fun addPaymentMethodToOrder(
        order: Order,
        param: CheckoutParam.Contract,
        availablePaymentMethods: List<CheckoutPaymentMethod>,
        paymentMethod: CheckoutPaymentMethod?,
    ): Order = paymentMethod?.run {
        // Inside run, `this` is the non-null chosen method, and it is passed last, after a null
        // argument.
        updateOrderWithPaymentMethodForContract(order, param.studio, param.contract, null, this)
    } ?: order

    override suspend fun buildInteractorData(
        paymentMethod: CheckoutPaymentMethod?,
        paymentConfig: CheckoutPaymentConfig,
        preRequisiteStatus: PrerequisiteFieldsStatus,
        order: Order,
        isFirstTimePurchase: Boolean,
    ): CheckoutInteractorState.Contract {
        // The arguments are positional, so they must stay in the Contract constructor's order:
        // payment method, config, prerequisite status, order, first-time flag.
        return CheckoutInteractorState.Contract(
            paymentMethod,
            paymentConfig,
            preRequisiteStatus.copy(
                requirePhoneNumber = if (checkoutEnhancementEnabled()) {
                    // When checkoutEnhancementEnabled() returns true, the phone-number requirement
                    // is replaced by one marked not required, whatever the fetched status said.
                    // The other prerequisite fields are kept by copy.
                    RequirePhoneNumber(required = false, false)
                } else {
                    // Otherwise the fetched phone-number requirement is kept unchanged.
                    preRequisiteStatus.requirePhoneNumber
                },
            ),
            order,
            isFirstTimePurchase,
        )
    }
}
