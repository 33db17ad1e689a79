/*
 * Turns the callback-based MBSalesApi.getCart into a suspending call that waits until one of its
 * two callbacks fires. On success it converts the response with toOrder and resumes with that
 * order. On error it resumes with an exception from newMBException, substituting a default message
 * and cause when the error is null.
 */
package com.galrelor.connect.sca

import com.galrelor.android.api.sales.MBSalesApi
import com.galrelor.connect.checkout.toOrder
import com.galrelor.error.newMBException
import com.galrelor.order.Order

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * [GetCartOrder] implementation that delegates to [MBSalesApi.getCart] and converts
 * the response to [Order] via [toOrder].
 */
class MBSalesApiGetCartOrder : GetCartOrder {

    private companion object {
        private const val TAG = "MBSalesApiGetCartOrder"
    }

    override suspend fun getOrder(siteId: Int, dependentUserId: String?): Order =
        suspendCancellableCoroutine { continuation ->
            MBSalesApi.getCart(siteId, {
                continuation.resume(it.toOrder())
            }, {
                continuation.resumeWithException(
                    newMBException(listOf(TAG), it?.message ?: "getCart error", it ?: Exception("Unknown error")))
            }, dependentUserId)
        }
}
