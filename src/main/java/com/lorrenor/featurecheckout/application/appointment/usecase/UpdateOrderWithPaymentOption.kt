/*
 * Replaces the pricing option on the dependent user's order, then brings the order's payment
 * methods in line with its new total. It removes the first existing item and adds the new option
 * through the repository call matching its type. It then refetches the order so the total comes
 * from the repository, not from the passed-in order. Everything runs inside
 * mapAnyExceptionToMBException from ExceptionMapper.
 */
package com.lorrenor.featurecheckout.application.appointment.usecase

import com.lorrenor.featurecheckout.application.ExceptionMapper
import com.lorrenor.featurecheckout.application.order.repository.OrderRepository
import com.lorrenor.featurecheckout.application.user.UserRepository
import com.galrelor.commondomain.StudioLocation
import com.galrelor.order.Order
import com.galrelor.payments.CheckoutPaymentMethod
import com.galrelor.pricingoption.PaymentOptions
import com.galrelor.pricingoption.PricingOption
import java.math.BigDecimal
import javax.inject.Inject

class UpdateOrderWithPaymentOption @Inject constructor(
    private val orderRepository: OrderRepository,
    private val userRepository: UserRepository,
) : ExceptionMapper() {
    suspend operator fun invoke(
        newPaymentOption: PaymentOptions,
        paymentMethod: CheckoutPaymentMethod?,
        order: Order,
        location: StudioLocation,
        entityId: Int? = null,
    ): Order = mapAnyExceptionToMBException {
        val siteId = location.identifiers.siteId
        val siteLocationId = location.identifiers.siteLocationId
        val userId = userRepository.getDependentUserId()

        // Only the first item is removed, so an order with several items keeps the rest.
        if (order.items.isNotEmpty()) {
            orderRepository.removeOrderItemsFromOrder(order.items.first(), userId, siteId)
        }

        // Add the new PricingOption to the Order
        if (newPaymentOption is PricingOption.Dspo && entityId != null) {
            // A Dspo without an entityId is not added, and an option that is neither Dspo nor
            // Other adds nothing.
            orderRepository.addDspoToOrder(entityId, userId, newPaymentOption, siteId = siteId)
        }
        if (newPaymentOption is PricingOption.Other) {
            orderRepository.addPricingOptionToOrder(userId, newPaymentOption, siteId = siteId)
        }

        var updatedOrder = orderRepository.getOrder(siteId, userId)

        // Add payment method if non-zero, and remove any existing payment method if zero
        val totalIsPositive = (updatedOrder.total.total ?: BigDecimal.ZERO) > BigDecimal.ZERO
        val hasExistingPayment = updatedOrder.paymentMethods.isNotEmpty()

        if (totalIsPositive && !hasExistingPayment && paymentMethod != null) {
            orderRepository.addPayment(paymentMethod, siteLocationId, siteId, userId)
            // Refetch so the returned order includes the payment just added.
            updatedOrder = orderRepository.getOrder(siteId, userId)
        } else if (!totalIsPositive && hasExistingPayment) {
            orderRepository.removeAllExistingPaymentMethod(updatedOrder, siteId, userId)
            updatedOrder = orderRepository.getOrder(siteId, userId)
        }
        return@mapAnyExceptionToMBException updatedOrder
    }
}
