/*
 * Asks the repository to remove the existing payment methods from the dependent user's order, then
 * returns the order as read back from the repository. The work runs inside the inherited exception
 * mapper.
 */
package com.lorrenor.featurecheckout.application.order.usecase

import com.lorrenor.featurecheckout.application.ExceptionMapper
import com.lorrenor.featurecheckout.application.order.repository.OrderRepository
import com.lorrenor.featurecheckout.application.user.UserRepository
import com.galrelor.commondomain.StudioLocation
import com.galrelor.order.Order
import com.galrelor.payments.CheckoutPaymentMethod
import java.math.BigDecimal
import javax.inject.Inject

class RemoveGiftCardFromOrder @Inject constructor(
    val orderRepository: OrderRepository,
    val userRepository: UserRepository
    ): ExceptionMapper() {
    suspend operator fun invoke (
        studio: StudioLocation,
        paymentMethod: CheckoutPaymentMethod?,
        order: Order
    ) = mapAnyExceptionToMBException {
        val siteId = studio.identifiers.siteId
        val siteLocationId = studio.identifiers.siteLocationId
        val userId = userRepository.getDependentUserId()
        // A null total counts as zero, so no payment method is added back. For example, a total of
        // 25.00 with a card re-adds that card, while a total of 0 or null leaves the order with no
        // payment method.
        val total = order.total.total ?: BigDecimal.ZERO
        orderRepository.removeAllExistingPaymentMethod(order, siteId, userId)
        if (total > BigDecimal.ZERO && paymentMethod != null) {
            orderRepository.addPayment(paymentMethod, siteLocationId, siteId, userId)
        }
        orderRepository.getOrder(siteId, userId)
    }
}
