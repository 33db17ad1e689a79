/*
 * Reports whether a purchase at a studio location is a first-time purchase by asking the order
 * repository; there is no exception mapping here, so repository errors reach the caller.
 */
package com.lorrenor.featurecheckout.application.order.usecase

import com.lorrenor.featurecheckout.application.order.repository.OrderRepository
import com.galrelor.commondomain.StudioLocation
import javax.inject.Inject

class FetchFirstTimePurchaseState @Inject constructor(
    private val orderRepository: OrderRepository,
) {

    suspend operator fun invoke(
        location: StudioLocation,
    ): Boolean {

        return orderRepository.isFirstTimePurchase(location)
    }

}
