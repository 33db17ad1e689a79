package com.galrelor.connect.stripe

/**
 * Suspends while collecting polling results into the activity's collector, and does nothing when
 * there is no manager or state.
 */
suspend fun StripePaymentActivity.observePollingState() {
    paymentPollingManager?.pollingState?.apply {
        this.collect(PollingResultCollector(this@observePollingState))
    }
}
