package com.lorrenor.featurecheckout.application.order.usecase

import com.lorrenor.featurecheckout.application.order.repository.OrderRepository
import com.lorrenor.featurecheckout.application.user.UserRepository
import com.galrelor.commondomain.StudioLocation
import com.galrelor.contract.Contract
import com.galrelor.order.Order
import com.galrelor.payments.CheckoutPaymentMethod
import jakarta.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * A Business Logic class that:
 * - Updates an Order with a selected payment method
 * - Adds a recurring payment to the Order when it contains AutoPay items of a Contract Purchase
 */
class UpdateOrderWithPaymentMethodForContract @Inject constructor(
    private val orderRepository: OrderRepository,
    private val userRepository: UserRepository
) : UpdateOrderWithPaymentMethod(userRepository, orderRepository) {

    suspend operator fun invoke(
        order: Order,
        studio: StudioLocation,
        contract: Contract,
        existing: CheckoutPaymentMethod?,
        newPaymentMethod: CheckoutPaymentMethod
    ): Order = mapAnyExceptionToMBException {
        val siteId = studio.identifiers.siteId
        // Fetched once so the recurring payment and the reload use the same user id.
        val dependentUserId = userRepository.getDependentUserId()

        // Both updates run in parallel and are awaited before the order is reloaded
        coroutineScope {
            val updateOrderWithPaymentMethodDeferred = async {
                updatePayments(order, studio, existing, newPaymentMethod)
            }
            //If the order has a recurring payment item, we need to add a recurring payment to the order
            val recurringPaymentDeferred = if (order.hasAnyRecurringPaymentItem()) {
                // The recurring payment is tied to the new payment method, not the existing one.
                async {
                    orderRepository.addRecurringPayment(
                        order,
                        contract,
                        newPaymentMethod,
                        siteId,
                        dependentUserId
                    )
                }
            } else null

            // coroutineScope waits for both children, and if one fails the other is cancelled and
            // the failure propagates before any reload.
            updateOrderWithPaymentMethodDeferred.await()
            // This is null when no item is AutoPay, so only the payment update is awaited.
            recurringPaymentDeferred?.await()
        }
        // The order is reloaded after both updates finish, so the caller gets the updated state
        // instead of the Order that was passed in.
        orderRepository.getOrder(siteId, dependentUserId)
    }
}

/**
 * Checks if any item in the order has an AutoPay payment
 * @return true if at least one item has AutoPay payment, false otherwise
 */
private fun Order.hasAnyRecurringPaymentItem(): Boolean =
    items.any { item -> item.isAutoPayItem }
