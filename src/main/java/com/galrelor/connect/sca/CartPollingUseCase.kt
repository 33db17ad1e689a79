package com.galrelor.connect.sca

import com.galrelor.order.OrderState

import java.util.concurrent.CancellationException

import kotlinx.coroutines.delay

/**
 * Use case that polls a cart order gateway until the order reaches a terminal
 * state (Success or Failure) or times out. Callers check the result type explicitly.
 *
 * The polling runs inside the caller's coroutine, so cancelling it
 * will cancel any in-progress polling.
 */
class CartPollingUseCase(
    private val getCartOrder: GetCartOrder,
    private val onAttemptCount: ((Int) -> Unit)? = null
) {
    suspend operator fun invoke(
        siteId: Int,
        dependentUserId: String?,
        config: CartPollingConfig
    ): CartPollingResult {
        // The initial delay runs before the first poll, so even a single attempt waits
        // initialDelayMs before any request.
        delay(config.initialDelayMs)

        for (attempt in 0 until config.maxAttempts) {
            // The callback gets the 1-based attempt number, the same count used in Success and
            // Failure.
            onAttemptCount?.invoke(attempt + 1)
            val result = performSinglePoll(siteId, dependentUserId)
            when (result) {
                is Terminal.Success -> return CartPollingResult.Success(attemptCount = attempt + 1)
                is Terminal.Failure -> return CartPollingResult.Failure(
                    message = result.message,
                    attemptCount = attempt + 1
                )
                // The retry delay also runs after the last non-terminal attempt, before Timeout is
                // returned.
                null -> delay(config.retryDelayMs)
            }
        }

        // If maxAttempts is zero or negative, nothing is polled and Timeout reports 0 attempts.
        return CartPollingResult.Timeout(config.maxAttempts.coerceAtLeast(0))
    }

    private suspend fun performSinglePoll(
        siteId: Int,
        dependentUserId: String?
    ): Terminal? {
        return try {
            val order = getCartOrder.getOrder(siteId, dependentUserId)
            when (order.state) {
                // Creating and Created count as success here, not only Finalized.
                OrderState.Creating, OrderState.Created, OrderState.Finalized -> Terminal.Success
                OrderState.OrderProcessingFailed, OrderState.PaymentAuthenticationFailed ->
                    Terminal.Failure("Order failed with state: ${order.state}")
                else -> null // Not terminal yet, keep polling
            }
        } catch (e: CancellationException) {
            // Cancellation must propagate. Otherwise the generic catch below would turn it into a
            // retry, and polling would go on after the caller cancelled.
            throw e
        } catch (e: Exception) {
            null // Network/error, retry
        }
    }

    /** Internal terminal outcomes; mapped to [CartPollingResult] before returning. */
    private sealed class Terminal {
        data object Success : Terminal()
        data class Failure(val message: String) : Terminal()
    }
}
