/*
 * Deletes the dependent user's order at the studio's site, adds the given pass, then returns the
 * order as read back from the order repository. The work runs inside the inherited
 * mapAnyExceptionToMBException wrapper.
 */
package com.lorrenor.featurecheckout.application.order.usecase

import com.lorrenor.featurecheckout.application.ExceptionMapper
import com.lorrenor.featurecheckout.application.order.repository.OrderRepository
import com.lorrenor.featurecheckout.application.user.UserRepository
import com.galrelor.commondomain.StudioLocation
import com.galrelor.order.Order
import com.galrelor.pass.Pass
import javax.inject.Inject

class CreateOrderWithPass @Inject constructor(
    val userRepository: UserRepository,
    val orderRepository: OrderRepository
): ExceptionMapper() {
    suspend operator fun invoke (
        studio: StudioLocation,
        pass: Pass
    ) = mapAnyExceptionToMBException {
        val siteId = studio.identifiers.siteId
        val userId = userRepository.getDependentUserId()
        // All three calls share one siteId and userId, so they act on the same order, and it is
        // read back last so the result includes the added pass.
        orderRepository.deleteOrder(siteId, userId, "New Order")
        orderRepository.addPass(pass, siteId, userId)
        orderRepository.getOrder(siteId, userId)
    }
}
