/*
 * Starts a checkout for a studio location and then polls the order until it is ready, fails or
 * runs out of time. invoke gathers the site, location and dependent user ids and asks
 * OrderRepository to check out. It then hands control to pollOrderUntilReady, which fetches the
 * order again and again and sorts its state through handleOrderState. Failure states and timeouts
 * end as CheckoutException, and a credit-card payment method is saved only after a ready state is
 * seen.
 */
package com.lorrenor.featurecheckout.application.order.usecase.checkout

import com.lorrenor.featurecheckout.application.ExceptionMapper
import com.lorrenor.featurecheckout.application.order.repository.OrderRepository
import com.lorrenor.featurecheckout.application.user.UserRepository
import com.galrelor.commondomain.StudioLocation
import com.galrelor.order.Order
import com.galrelor.order.OrderState
import com.galrelor.payments.CheckoutPaymentMethod

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

open class CheckoutOrder @Inject constructor(
    private val userRepository: UserRepository,
    private val orderRepository: OrderRepository,
) : ExceptionMapper() {

    suspend operator fun invoke(
        studio: StudioLocation,
        paymentMethod: CheckoutPaymentMethod?,
        pollTimeInMillis: Long,
        pollTimeoutInMillis: Long,
    ) = mapAnyExceptionToMBException {
        val siteId = studio.identifiers.siteId
        val locationId = studio.identifiers.id
        // This may be null, and it is passed unchanged both to checkout and to each poll.
        val dependentUserId = userRepository.getDependentUserId()

        performCheckout(siteId, locationId, dependentUserId)

        // Because this callback runs only after a ready state, a failed or timed-out checkout
        // leaves the stored payment method as it was.
        pollOrderUntilReady(siteId, dependentUserId, pollTimeInMillis, pollTimeoutInMillis) {
            setLastUserPaymentMethodIfApplicable(paymentMethod)
        }
    }

    private suspend fun setLastUserPaymentMethodIfApplicable(paymentMethod: CheckoutPaymentMethod?) {
        // Only set it if it is a credit card.
        if (paymentMethod?.isCreditCard == true) {
            userRepository.setLastUserPaymentMethodToken(paymentMethod)
        }
    }

    private suspend fun performCheckout(
        siteId: Int,
        locationId: Int,
        dependentUserId: String?,
    ) = orderRepository.checkout(locationId, siteId, dependentUserId)

    private suspend fun pollOrderUntilReady(
        siteId: Int, dependentUserId: String?, pollTimeInMillis: Long, pollTimeoutInMillis: Long,
        onSuccess: suspend () -> Unit,
    ) = withContext(Dispatchers.Default) {
        // Only the delays are counted, not the time spent in getOrder. For example, a poll time of
        // 500 and a timeout of 2000 give polls after 500, 1000, 1500 and 2000, then Timeout. A
        // timeout of zero or less throws at once without polling.
        var elapsedTimeInMillis = 0L

        while (elapsedTimeInMillis < pollTimeoutInMillis) {
            ensureActive()
            delay(pollTimeInMillis)
            elapsedTimeInMillis += pollTimeInMillis

            val order = orderRepository.getOrder(siteId, dependentUserId)

            if (handleOrderState(order, siteId)) {
                onSuccess()
                return@withContext
            }
        }

        throw CheckoutException.Timeout
    }

    /**
     * true means the order is ready and false means keep polling, while the two failure states end
     * polling by throwing Failure.
     */
    private fun handleOrderState(order: Order, siteId: Int): Boolean =
        when (order.state) {
            OrderState.Creating,
            OrderState.Created,
            OrderState.Finalized,
                -> true

            OrderState.OrderProcessingFailed,
            OrderState.PaymentAuthenticationRequired,
                -> throw CheckoutException.Failure(order, siteId)

            else -> false
        }
}
