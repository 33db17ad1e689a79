/*
 * Handles polling results for the payment activity. On success it reports an analytics event built
 * from the activity's payment data and shared view model, closes the flow with SUCCESS and logs a
 * breadcrumb. On timeout it closes with TIMED_OUT and logs a breadcrumb. Error, processing and
 * null values return without any action.
 */
package com.galrelor.connect.stripe

import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.analytics.payment.APMEventTracker
import com.galrelor.connect.stripe.PaymentPollingManager.PollingResult
import kotlinx.coroutines.flow.FlowCollector

class PollingResultCollector(private val activity: StripePaymentActivity) :
    FlowCollector<PollingResult?> {
    override suspend fun emit(value: PollingResult?) {
        when (value) {
            is PollingResult.Success -> {
                MBLog.d(
                    TAG,
                    "closePaymentFlow called from Polling Result Success"
                )
                activity.run {
                    // stripePaymentData is read with !!, so a success that arrives while it is
                    // null throws a NullPointerException before the flow is closed.
                    APMEventTracker.trackAPMPaymentSuccessEvent(
                        stripePaymentData!!.paymentIntentId,
                        stripePaymentData!!.paymentMethodName,
                        true,
                        sharedViewModel.getLocation(),
                        sharedViewModel.getCartData(),
                        sharedViewModel.getCatalogPackageData()
                    )
                }
                activity.closePaymentFlow(PaymentStatus(PaymentStatus.Status.SUCCESS))
                activity.logPollingBreadCrumb(
                    mutableMapOf(
                        "step" to "PollingTask.completion",
                        "result" to "Success"
                    )
                )
            }
            is PollingResult.Error -> {}
            is PollingResult.Processing -> {}
            is PollingResult.Timeout -> {
                MBLog.d(
                    TAG,
                    "closePaymentFlow called from Polling Result Timeout"
                )
                // Unlike success, a timeout sends no analytics event before it closes.
                activity.closePaymentFlow(PaymentStatus(PaymentStatus.Status.TIMED_OUT))
                activity.logPollingBreadCrumb(
                    mutableMapOf(
                        "step" to "PollingTask.completion",
                        "result" to "Timeout"
                    )
                )
            }
            // A null value is handled the same way as Error and Processing: nothing happens.
            null -> {}
        }
    }

    companion object {
        private const val TAG = "Stripe_Polling_Logs"
    }
}
