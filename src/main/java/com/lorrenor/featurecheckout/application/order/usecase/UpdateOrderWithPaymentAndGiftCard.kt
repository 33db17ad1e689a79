/*
 * Rebuilds the payments of an order whose total is positive. It removes the existing payment
 * methods, may apply the available gift cards, then picks at most one other method to cover what
 * is left, and returns the order as read back from the repository.
 */
package com.lorrenor.featurecheckout.application.order.usecase

import com.lorrenor.featurecheckout.application.order.repository.OrderRepository
import com.lorrenor.featurecheckout.application.user.UserRepository
import com.lorrenor.featurecheckout.framework.ApmGiftCardSplitPaymentSupport
import com.galrelor.commondomain.StudioLocation
import com.galrelor.order.Order
import com.galrelor.payments.CheckoutPaymentMethod
import com.galrelor.payments.getGiftCardAmount
import java.math.BigDecimal
import javax.inject.Inject

class UpdateOrderWithPaymentAndGiftCard @Inject constructor(
    private val userRepository: UserRepository,
    private val orderRepository: OrderRepository,
    private val apmGiftCardSplitPaymentSupport: ApmGiftCardSplitPaymentSupport
) : UpdateOrderWithPaymentMethod(
        userRepository = userRepository,
        orderRepository = orderRepository
) {
    suspend operator fun invoke(
        order: Order,
        studio: StudioLocation,
        existingPaymentMethod: CheckoutPaymentMethod?,
        availablePaymentMethods: List<CheckoutPaymentMethod>,
        newPaymentMethod: CheckoutPaymentMethod?,
        applyGiftCard: Boolean = true,
        type: String = "All"
    ): Order {
        val siteId = studio.identifiers.siteId
        val siteLocationId = studio.identifiers.siteLocationId
        val userId = userRepository.getDependentUserId()
        var total = order.total.total ?: BigDecimal.ZERO
        // An order with a zero, negative or null total is returned unchanged, and its payments are
        // not touched.
        if (total <= BigDecimal.ZERO) {
            return order
        }

        orderRepository.removeAllExistingPaymentMethod(order, siteId, userId)

        val giftCardAmount = availablePaymentMethods.getGiftCardAmount()
        val isSplitApmGiftCard =
            newPaymentMethod?.isGiftCard == true
                    && existingPaymentMethod?.isApm == true
        // Gift cards are used only when they are requested and the available cards hold a positive
        // amount. When the split-payment flag is off, they are also skipped if the new method is
        // an APM or if a gift card is being added over an existing APM.
        val shouldAddGiftCard =
            (newPaymentMethod?.isGiftCard == true || applyGiftCard) &&
                    (apmGiftCardSplitPaymentSupport.isEnabled() || (newPaymentMethod?.isApm != true && !isSplitApmGiftCard)) &&
                    (giftCardAmount > BigDecimal.ZERO)

        if (shouldAddGiftCard) {
            orderRepository.addGiftCardPaymentMethod(siteId,siteLocationId,order, availablePaymentMethods.filter { it.isGiftCard }, userId)
            // The total now tracks what is left to pay. For example, 50 minus 20 in gift cards
            // leaves 30 for another method, while 50 minus 60 leaves -10, so no other method is
            // added.
            total -= giftCardAmount
        }

        var paymentMethod = existingPaymentMethod
        // A new gift card keeps an existing card or APM but drops an existing gift card. A new
        // card or APM replaces the existing method, and any other non-null method also replaces
        // it. With no new method, an existing gift card is cleared.
        when {
            newPaymentMethod?.isGiftCard == true -> {
                if (paymentMethod?.isGiftCard == true || paymentMethod == null) {
                    paymentMethod = null
                }
            }
            newPaymentMethod?.isCreditCard == true || newPaymentMethod?.isApm == true ->
                paymentMethod = newPaymentMethod
            else -> if (newPaymentMethod != null || paymentMethod?.isGiftCard == true) {
                paymentMethod = newPaymentMethod
            }
        }

        if (total > BigDecimal.ZERO && paymentMethod != null) {
            orderRepository.addPayment(paymentMethod, siteLocationId, siteId, userId)
        }

        return orderRepository.getOrder(siteId, userId)
    }
}
