package com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl

import com.lorrenor.featurecheckout.application.order.usecase.FetchFirstTimePurchaseState
import com.lorrenor.featurecheckout.application.order.usecase.UpdateOrderWithPaymentMethod
import com.lorrenor.featurecheckout.application.payment.usecase.GetPaymentUsecase
import com.lorrenor.featurecheckout.application.payment.usecase.GetPaymentUsecaseInput
import com.lorrenor.featurecheckout.application.payment.usecase.GetPaymentUsecaseOutput
import com.lorrenor.featurecheckout.application.prerequisite.usecase.GetPrerequisiteUseCase
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.InitializerHandler
import com.galrelor.order.Order
import com.galrelor.payments.CheckoutPaymentConfig
import com.galrelor.payments.CheckoutPaymentMethod
import com.galrelor.prerequisite.PrerequisiteFieldsStatus
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Handles initialization of checkout flow, including payment configuration,
 * order creation, and prerequisite validation.
 *
 * @param T The type of CheckoutParam used in the checkout flow
 * @param D The type of D used to store the initialized state
 */
abstract class DefaultCheckoutInitializer<T : CheckoutParam, D : CheckoutInteractorState>(
    private val getPaymentUsecase: GetPaymentUsecase,
   internal val prerequisiteUseCase: GetPrerequisiteUseCase,
    private val updateOrderWithPaymentMethod: UpdateOrderWithPaymentMethod,
   internal val fetchFirstTimePurchaseState: FetchFirstTimePurchaseState
) : InitializerHandler<T, D> {

    /**
     * Runs inside coroutineScope, so if any of the four fetches throws, the others are cancelled
     * and the exception propagates out of initialise; no partial result is built.
     */
    override suspend fun initialise(
        param: T,
        fetchGiftCard: Boolean
    ): D = coroutineScope {
        // Parallel fetch of all required data
        val paymentDeferred = async { fetchPaymentConfig(param, fetchGiftCard) }
        // createOrder runs concurrently with the payment fetch, so it cannot rely on the payment
        // config; the default method is attached afterwards.
        val orderDeferred = async { createOrder(param) }
        val prerequisiteDeferred = async { prerequisiteUseCase(param.studio) }
        val firstTimePurchaseDeferred = async { fetchFirstTimePurchaseState(param.studio) }

        // Await results
        val paymentConfig = paymentDeferred.await()
        // The order of these awaits does not change timing, since all four jobs are already
        // running; each await only suspends until its own job finishes.
        val order = orderDeferred.await()
        val preRequisiteStatus = prerequisiteDeferred.await()
        val isFirstTimePurchase = firstTimePurchaseDeferred.await()

        // May be null, in which case the order is passed on without an update.
        val defaultPaymentMethod = paymentConfig.defaultPaymentMethod
        val availablePaymentMethods = paymentConfig.sitePaymentConfiguration.paymentMethods

        // Apply payment method if available
        val updatedOrder = applyPaymentMethodToOrder(
            order = order,
            param = param,
            paymentMethod = defaultPaymentMethod,
            availablePaymentMethods = availablePaymentMethods
        )

        // Build the result data
        buildInteractorData(
            paymentMethod = defaultPaymentMethod,
            paymentConfig = paymentConfig.sitePaymentConfiguration,
            preRequisiteStatus = preRequisiteStatus,
            order = updatedOrder,
            isFirstTimePurchase = isFirstTimePurchase
        )
    }

    /**
     * Fetches payment configuration and default payment method
     */
    internal suspend fun fetchPaymentConfig(
        param: T,
        fetchGiftCard: Boolean
    ): GetPaymentUsecaseOutput {
        // Both values come from param.studio, the same studio handed to the prerequisite and
        // first-time-purchase calls.
        val input = GetPaymentUsecaseInput(
            locationId = param.studio.identifiers.siteId,
            isExchangeEnabled = param.studio.capabilities.exchangeApproved
        )
        return getPaymentUsecase(
            studio = param.studio,
            input = input,
            fetchGiftCards = fetchGiftCard
        )
    }

    /**
     * Creates the initial order from parameters
     */
    abstract suspend fun createOrder(param: T): Order

    /**
     * Builds the result data specific to the checkout implementation
     */
    abstract suspend fun buildInteractorData(
        paymentMethod: CheckoutPaymentMethod?,
        paymentConfig: CheckoutPaymentConfig,
        preRequisiteStatus: PrerequisiteFieldsStatus,
        order: Order,
        isFirstTimePurchase: Boolean
    ): D

    /**
     * Common logic for applying payment method to order
     */
    protected suspend fun applyPaymentMethodToOrder(
        order: Order,
        param: T,
        paymentMethod: CheckoutPaymentMethod?,
        availablePaymentMethods: List<CheckoutPaymentMethod>
    ): Order {
        // Delegates to the open addPaymentMethodToOrder so subclasses can override how the method
        // is applied.
        return addPaymentMethodToOrder(
            order = order,
            param = param,
            availablePaymentMethods = availablePaymentMethods,
            paymentMethod = paymentMethod
        )
    }

    /**
     * Adds payment method to order; falls back to the given order when there is
     * no payment method or the update returns nothing
     */
    open suspend fun addPaymentMethodToOrder(
        order: Order,
        param: T,
        availablePaymentMethods: List<CheckoutPaymentMethod>,
        paymentMethod: CheckoutPaymentMethod?
    ): Order {
        // A null payment method skips the update, and a null result from the update also falls
        // back to the incoming order, so an existing order is never replaced by null here.
        return paymentMethod?.let {
            updateOrderWithPaymentMethod(
                order = order,
                studio = param.studio,
                existing = null,
                newPaymentMethod = paymentMethod,
            )
        } ?: order
    }
}
