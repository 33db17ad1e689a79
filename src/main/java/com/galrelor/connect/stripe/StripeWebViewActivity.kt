/*
 * Runs a payment whose method completes in a web page, and decides the outcome from the payment
 * intent's status rather than from the page alone. The page's script calls WebAppInterface: a
 * success launches ProcessStoredPaymentIntent, and a failure closes the flow as FAILED.
 * retrievePaymentIntentAndContinue reads the intent and either closes the flow or starts one
 * PaymentPollingManager, whose state a collector follows. closePaymentFlow is the single exit: it
 * runs once, stops polling, records analytics and writes the result under StripePaymentActivity's
 * keys.
 */
package com.galrelor.connect.stripe

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.webkit.JavascriptInterface
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.MaterialTheme
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.R
import com.galrelor.connect.analytics.payment.APMEventTracker
import com.galrelor.connect.utils.BreadcrumbsUtils
import com.stripe.android.Stripe
import com.stripe.android.model.StripeIntent
import com.stripe.android.retrievePaymentIntent
import kotlinx.coroutines.launch

/**
 * Pays a PaymentIntent whose method runs in a web page (PayNow, WeChat Pay). When the page
 * reports the payment done, the intent's status is read back from the payment API and, with
 * polling on, followed until it settles. Returns RESULT_OK on success, otherwise RESULT_CANCELED
 * with the PaymentStatus and the payment intent id.
 */
class StripeWebViewActivity : ComponentActivity() {

    /**
     * Null when the extra is missing; onCreate then closes with FAILED and sets no content.
     */
    var stripePaymentData: StripePaymentData? = null
        private set
    lateinit var sharedViewModel: SharedPaymentDataViewModel
        private set

    /**
     * startPolling's guard allows at most one per activity.
     */
    private var paymentPollingManager: PaymentPollingManager? = null
    /**
     * Guards closePaymentFlow so the dialog, page reports and polling cannot set the result twice.
     */
    private var isFlowClosed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedViewModel = ViewModelProvider(this, SharedViewModelFactory())[SharedPaymentDataViewModel::class.java]
        stripePaymentData = readPaymentData(intent)
        // Returning here also skips the back callback and the content, so nothing else runs after
        // a failed start.
        if (stripePaymentData == null) {
            MBLog.e(TAG, "Web payment started without payment data")
            closePaymentFlow(PaymentStatus(PaymentStatus.Status.FAILED))
            return
        }
        // Back goes to StripeWebViewBackCallback instead of finishing the activity.
        onBackPressedDispatcher.addCallback(this, StripeWebViewBackCallback(this))
        logWebViewBreadCrumb(mutableMapOf("step" to "onCreate"))
        setContent {
            MaterialTheme {
                StripeWebViewContent()
            }
        }
    }

    override fun onDestroy() {
        paymentPollingManager?.stopPolling()
        super.onDestroy()
    }

    /**
     * Leaving cancels the payment; the caller cancels the payment intent.
     */
    fun showExitAlertDialog() {
        // The negative button only dismisses the dialog, leaving the payment running.
        AlertDialog.Builder(this)
            .setTitle(R.string.heads_up)
            .setMessage(R.string.apm_exit_payment_message)
            .setPositiveButton(R.string.proceed) { dialog, _ ->
                dialog.dismiss()
                logWebViewBreadCrumb(mutableMapOf("step" to "userExited"))
                paymentPollingManager?.stopPolling(recordBreadCrumb = true)
                closePaymentFlow(PaymentStatus(PaymentStatus.Status.CANCELED))
            }
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * Reads the intent back; success only when the payment API says so.
     */
    internal suspend fun retrievePaymentIntentAndContinue(clientSecret: String) {
        val data = stripePaymentData ?: return
        val stripe = Stripe(applicationContext, data.publishableKey)
        // A failed retrieval leaves status null instead of letting the error escape.
        val status = try {
            stripe.retrievePaymentIntent(clientSecret).status
        } catch (e: Exception) {
            MBLog.e(TAG, "Failed to retrieve the payment intent", e)
            null
        }
        logWebViewBreadCrumb(mutableMapOf("step" to "retrievePaymentIntent", "status" to status?.name))
        // Example: Processing with polling on starts polling, while with polling off it closes as
        // FAILED. A failed retrieval (null) also polls when polling is on, and Canceled always
        // closes as FAILED.
        when {
            status == StripeIntent.Status.Succeeded -> {
                // Success is tracked with false for the polling argument, since closePaymentFlow
                // does not track SUCCESS.
                APMEventTracker.trackAPMPaymentSuccessEvent(
                    data.paymentIntentId, data.paymentMethodName, false,
                    sharedViewModel.getLocation(), sharedViewModel.getCartData(), sharedViewModel.getCatalogPackageData()
                )
                closePaymentFlow(PaymentStatus(PaymentStatus.Status.SUCCESS))
            }
            data.isPollingEnabled && status != StripeIntent.Status.Canceled -> startPolling(stripe, data)
            else -> closePaymentFlow(PaymentStatus(PaymentStatus.Status.FAILED))
        }
    }

    private fun startPolling(stripe: Stripe, data: StripePaymentData) {
        // A repeated success report does not start a second manager.
        if (paymentPollingManager != null) return
        val manager = PaymentPollingManager(
            stripe,
            data.paymentIntentId,
            data.paymentMethodName,
            data.clientSecret,
            data.isForContract
        )
        paymentPollingManager = manager
        // Uses the same flag-driven delays and attempt count as StripePaymentActivity.
        manager.startPolling(StripePaymentActivity.pollingConfig())
        // Collection runs in lifecycleScope and ends with the activity.
        lifecycleScope.launch {
            manager.pollingState.collect(WebViewPollingResultCollector(this@StripeWebViewActivity))
        }
    }

    fun closePaymentFlow(paymentStatus: PaymentStatus) {
        // The first call wins; later page reports or dialog choices do nothing.
        if (isFlowClosed) return
        isFlowClosed = true
        paymentPollingManager?.stopPolling()
        val data = stripePaymentData
        if (data != null) {
            val location = sharedViewModel.getLocation()
            val cart = sharedViewModel.getCartData()
            val catalogPackage = sharedViewModel.getCatalogPackageData()
            when (paymentStatus.status) {
                PaymentStatus.Status.FAILED, PaymentStatus.Status.TIMED_OUT -> APMEventTracker.trackAPMPaymentFailEvent(
                    data.paymentIntentId, data.paymentMethodName, data.isPollingEnabled, location, cart, catalogPackage
                )
                PaymentStatus.Status.CANCELED -> APMEventTracker.trackAPMPaymentCancelledEvent(
                    data.paymentIntentId, data.paymentMethodName, data.isPollingEnabled, location, cart, catalogPackage
                )
                PaymentStatus.Status.SUCCESS -> {}
            }
        }
        MBLog.d(TAG, "Web payment closed with ${paymentStatus.status}")
        // Uses the same keys as StripePaymentActivity, so the caller reads both activities'
        // results alike.
        val resultIntent = Intent()
            .putExtra(StripePaymentActivity.EXTRA_PAYMENT_STATUS, paymentStatus)
            .putExtra(StripePaymentActivity.EXTRA_PAYMENT_STATUS_STRING, paymentStatus.status.name)
        data?.let { resultIntent.putExtra(StripePaymentActivity.EXTRA_PAYMENT_INTENT_ID, it.paymentIntentId) }
        setResult(if (paymentStatus.status == PaymentStatus.Status.SUCCESS) RESULT_OK else RESULT_CANCELED, resultIntent)
        finish()
    }

    /**
     * Both log methods add the payment fields to the given map in place and drop null values; they
     * differ only in which breadcrumb stream they record to.
     */
    fun logPollingBreadCrumb(attributes: MutableMap<String, Any?>) {
        addPaymentAttributes(attributes)
        @Suppress("UNCHECKED_CAST")
        BreadcrumbsUtils.recordStripePollingBreadCrumb(attributes.filterValues { it != null } as Map<String, Any>)
    }

    fun logWebViewBreadCrumb(attributes: MutableMap<String, Any?>) {
        addPaymentAttributes(attributes)
        @Suppress("UNCHECKED_CAST")
        BreadcrumbsUtils.recordStripeWebViewBreadCrumb(attributes.filterValues { it != null } as Map<String, Any>)
    }

    private fun addPaymentAttributes(attributes: MutableMap<String, Any?>) {
        stripePaymentData?.let {
            attributes["paymentMethod"] = it.paymentMethodName
            attributes["paymentIntentId"] = it.paymentIntentId
            attributes["isContract"] = it.isForContract
            attributes["isFromPollingPaymentFlow"] = it.isPollingEnabled
        }
    }

    /**
     * Called by the payment page's script (and by StripePaymentPageClient on load errors).
     */
    inner class WebAppInterface {
        /**
         * WebView calls these methods on its own background thread, so each one moves into
         * lifecycleScope, on the main thread, before touching the activity.
         */
        @JavascriptInterface
        fun onPaymentSuccess() {
            MBLog.d(TAG, "Payment page reported success")
            lifecycleScope.launch { ProcessStoredPaymentIntent() }
        }

        @JavascriptInterface
        fun onPaymentFailure(message: String?) {
            MBLog.d(TAG, "Payment page reported failure: $message")
            lifecycleScope.launch {
                // A null message is dropped from the breadcrumb.
                logWebViewBreadCrumb(mutableMapOf("step" to "onPaymentFailure", "error" to message))
                closePaymentFlow(PaymentStatus(PaymentStatus.Status.FAILED))
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun readPaymentData(intent: Intent?): StripePaymentData? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableExtra(StripePaymentActivity.EXTRA_PAYMENT_DATA, StripePaymentData::class.java)
        } else {
            intent?.getParcelableExtra(StripePaymentActivity.EXTRA_PAYMENT_DATA)
        }
    }

    companion object {
        private const val TAG = "Stripe_WebPayment_Logs"

        /**
         * Writes the data under StripePaymentActivity's key, which is the key readPaymentData
         * reads back.
         */
        fun createNewIntent(context: Context, stripePaymentData: StripePaymentData): Intent {
            return Intent(context, StripeWebViewActivity::class.java)
                .putExtra(StripePaymentActivity.EXTRA_PAYMENT_DATA, stripePaymentData)
        }
    }
}
