/*
 * Builds a checkout order for the dependent user at the given studio by deleting the order, adding
 * the gift card and reading the order back, all inside the inherited exception-mapping block.
 */
package com.lorrenor.featurecheckout.application.order.usecase

import com.lorrenor.featurecheckout.application.ExceptionMapper
import com.lorrenor.featurecheckout.application.order.repository.OrderRepository
import com.lorrenor.featurecheckout.application.user.UserRepository
import com.galrelor.commondomain.StudioLocation
import com.galrelor.giftcard.GiftCard
import com.galrelor.order.Order
import javax.inject.Inject

/** Create an order with a gift card purchase as the user cart.
 */
class CreateOrderWithGiftCard @Inject constructor(
  private val userRepository: UserRepository,
  private val orderRepository: OrderRepository
) : ExceptionMapper() {
  suspend operator fun invoke(studio: StudioLocation, giftCard: GiftCard): Order {
    return mapAnyExceptionToMBException {
      val siteId = studio.identifiers.siteId
      val userId = userRepository.getDependentUserId()
      // Runs before the add, so the order read back reflects the gift card added after deletion.
      orderRepository.deleteOrder(siteId, userId, newOrder)
      orderRepository.addGiftCard(giftCard, siteId, userId)
      orderRepository.getOrder(siteId, userId)
    }
  }

  private companion object {
    /**
     * Fixed label passed to deleteOrder on every call.
     */
    const val newOrder = "New Order"
  }
}
