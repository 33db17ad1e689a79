/*
 * Prepares an order for purchase: it optionally adds a purchase item, computes the order, and then
 * either attaches payment methods or clears the loading flag. Each step runs only while the
 * receiver coroutine scope is still active.
 */
package com.galrelor.connect.common.repository

import java.math.BigDecimal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.initializePurchase(
    repository: OrderRepository,
    purchaseOptionId: String?,
    orderId: String,
    bookingItemId: String,
    isFreeToEnroll: Boolean?,
    classPassId: String?,
    creditCardId: String?,
    giftCards: List<Pair<String, BigDecimal>>,
    scope: CoroutineScope
) {
    val orderResponse = run {
        if (isActive && purchaseOptionId != null) {
            repository.createPurchaseItem(orderId, purchaseOptionId, bookingItemId)
        }

        if (isActive) repository.computeOrder(orderId) else null

    }

    // A null isFreeToEnroll, a cancelled scope or a null computed order all end loading instead.
    if (isActive && orderResponse != null && isFreeToEnroll == false) {
        repository.addPaymentMethod(classPassId, creditCardId, giftCards, scope)
    } else repository._isLoading.postValue(false)
}
