/*
 * Sealed checkout errors: Failure carries the rejected order and site id, with the order state and
 * reasons in its message, and Timeout is a single object.
 */
package com.lorrenor.featurecheckout.application.order.usecase.checkout

import com.galrelor.order.Order

sealed class CheckoutException private constructor(val error: String) : Exception(error) {

    data class Failure(val order: Order, val siteId: Int)
        : CheckoutException("Checkout Failure: ${order.state}, ${order.failureReasons}")

    data object Timeout : CheckoutException("Checkout Timed out")
}
