package com.lorrenor.featurecheckout.application.order.usecase

import com.lorrenor.featurecheckout.application.ExceptionMapper
import com.lorrenor.featurecheckout.application.order.repository.OrderRepository
import com.lorrenor.featurecheckout.application.user.UserRepository
import com.galrelor.commondomain.StudioLocation
import com.galrelor.order.Order
import com.galrelor.payments.CheckoutPaymentMethod
import java.math.BigDecimal
import javax.inject.Inject

/**
 * Use case responsible for adding a new payment method to an order and removing the existing payment methods if needed.
 */
open class UpdateOrderWithPaymentMethod @Inject constructor(
    private val userRepository: UserRepository,
    private val orderRepository: OrderRepository,
) : ExceptionMapper() {

    /**
     * Adds the given [newPaymentMethod] to the order.
     * Removes any existing payment methods if [existing] is not null and if the [order] total is greater than zero.
     *
     * @param order current order
     * @param studio StudioLocation
     * @param existing the existing payment method to be removed from the order, if any
     * @param newPaymentMethod the new payment method to add to add to the order
     * @param typeToDeleteApartFrom list of payment method type to delete apart from, empty by default
     */
    open suspend operator fun invoke(
        order: Order,
        studio: StudioLocation,
        existing: CheckoutPaymentMethod?,
        newPaymentMethod: CheckoutPaymentMethod?,
        typeToDeleteApartFrom: List<String> = emptyList()
    ) = mapAnyExceptionToMBException {
        val siteId = studio.identifiers.siteId
        val userId = userRepository.getDependentUserId()
        updatePayments(order, studio, existing, newPaymentMethod, typeToDeleteApartFrom)
        // The order is fetched again after the update so the returned value shows the payments as
        // they now stand; it is returned even when a zero total skipped the payment step.
        orderRepository.getOrder(siteId, userId)
    }

    protected open suspend fun updatePayments(
        order: Order,
        studio: StudioLocation,
        existing: CheckoutPaymentMethod?,
        newPaymentMethod: CheckoutPaymentMethod?,
        typeToDeleteApartFrom: List<String> = emptyList()
    ) {
        val siteLocationId = studio.identifiers.siteLocationId
        val siteId = studio.identifiers.siteId
        val userId = userRepository.getDependentUserId()
        // A missing total counts as zero, so such an order gets no payment changes.
        val orderTotal: BigDecimal = order.total.total ?: BigDecimal.ZERO
        // Nothing to paid for the order so there is no need to deal with payment.
        if (orderTotal <= BigDecimal.ZERO) return

        // Remove all existing payment methods added to the order before adding a new one
        if (existing != null) {
            // Payment types listed in typeToDeleteApartFrom are kept. With a null existing,
            // nothing is removed and the new method is added next to any already on the order.
            orderRepository.removeAllExistingPaymentMethod(order, siteId, userId, typeToDeleteApartFrom)
        }
        // A null newPaymentMethod adds nothing.
        newPaymentMethod?.let { orderRepository.addPayment(it, siteLocationId, siteId, userId) }
    }
}
