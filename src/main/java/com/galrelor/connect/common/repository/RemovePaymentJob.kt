/*
 * Deletes one payment from an order through the repository.
 */
package com.galrelor.connect.common.repository

import com.galrelor.connect.utils.api.gateway.model.JsonResource
import com.galrelor.connect.utils.api.gateway.model.OrderResponse

internal suspend fun removePaymentJob(
    paymentToRemove: JsonResource<*>,
    repository: OrderRepository,
    safeOrderId: String
): OrderResponse? {
    // A payment with no id is skipped: deletePayment is never called and null is returned.
    return paymentToRemove.id?.let { commerceOrderId ->
        repository.deletePayment(safeOrderId, commerceOrderId)
    }
}
