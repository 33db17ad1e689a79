package com.galrelor.connect.stripe

import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.analytics.payment.APMEventTracker

import kotlinx.coroutines.flow.FlowCollector

/**
 * Custom FlowCollector for handling polling results with all-or-nothing completion logic
 * 
 * This collector follows the "all-or-nothing" pattern:
 * - Success: Track analytics, trigger breadcrumb, and close payment flow
 * - Error: Continue collecting for other outcomes
 * - Processing: Continue collecting (intermediate state)
 * - Timeout: Terminal state - trigger breadcrumb and close payment flow
 */
class WebViewPollingResultCollector(
    private val activity: StripeWebViewActivity
) : FlowCollector<PaymentPollingManager.PollingResult?> {

    /**
     * Only Success and Timeout act here. Error, Processing and null are dropped, so a flow that
     * ends without either of them never closes the payment flow from this collector.
     */
    override suspend fun emit(result: PaymentPollingManager.PollingResult?) {
        when (result) {
            is PaymentPollingManager.PollingResult.Timeout -> {
                // Handle timeout scenario - terminal state
                MBLog.d(
                    "Stripe_Polling_Logs",
                    "closePaymentFlow called from Polling Result Timeout"
                )
                // The breadcrumb is written before closePaymentFlow runs.
                activity.logPollingBreadCrumb(
                    mutableMapOf(
                        "step" to "PollingTask.completion",
                        "result" to "Timeout"
                    )
                )
                // Timeout closes with TIMED_OUT rather than a failure status, so the receiver can
                // tell the two outcomes apart.
                activity.closePaymentFlow(PaymentStatus(PaymentStatus.Status.TIMED_OUT))
            }

            is PaymentPollingManager.PollingResult.Success -> {
                // Handle successful completion
                MBLog.d(
                    "Stripe_Polling_Logs",
                    "closePaymentFlow called from Polling Result Success"
                )
                // This throws if stripePaymentData has been cleared before a Success result
                // arrives. The analytics event uses the shared view model's location, cart and
                // package data.
                APMEventTracker.trackAPMPaymentSuccessEvent(
                    activity.stripePaymentData!!.paymentIntentId,
                    activity.stripePaymentData!!.paymentMethodName,
                    true,
                    activity.sharedViewModel.getLocation(),
                    activity.sharedViewModel.getCartData(),
                    activity.sharedViewModel.getCatalogPackageData()
                )
                activity.logPollingBreadCrumb(
                    mutableMapOf(
                        "step" to "PollingTask.completion",
                        "result" to "Success",
                    )
                )
                // SUCCESS is reported only after the analytics event and the breadcrumb have been
                // sent.
                activity.closePaymentFlow(PaymentStatus(PaymentStatus.Status.SUCCESS))
            }

            // Only Success or Timeout complete the flow
            is PaymentPollingManager.PollingResult.Error -> {
                // Keep collecting for other outcomes
            }

            is PaymentPollingManager.PollingResult.Processing -> {
                // Intermediate processing state - keep collecting for a completion signal
            }

            // A null emission carries no outcome and is ignored.
            null -> {
            }
        }
    }
}
