package com.galrelor.connect.common.repository

import com.galrelor.connect.utils.api.gateway.model.OrderResponse
import com.galrelor.data.services.locator.ServiceLocator

/**
 * payment.second is never passed on; the repository gets only the payment id, and the last
 * argument is always null.
 */
internal suspend fun addPaymentJob(
    repository: OrderRepository,
    safeOrderId: String,
    payment: Pair<String, Number>,
    bookingItemId: String
): OrderResponse? {
    // The booking item is only attached when the payment refers to a pass in the wallet
    return repository.addPayment(
        safeOrderId,
        payment.first,
        bookingItemId.takeIf { ServiceLocator.walletRepository.getPass(payment.first) != null },
        null
    )
}
