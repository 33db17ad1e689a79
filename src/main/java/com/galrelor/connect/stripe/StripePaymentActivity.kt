/*
 * Confirms a payment intent with method-specific parameters through the SDK's PaymentLauncher, and
 * turns the SDK's completion into a PaymentStatus result. onCreate reads the payment data, creates
 * the launcher on every creation and confirms only on a fresh start. onPaymentResult then either
 * closes the flow or hands over to a PaymentPollingManager, whose state observePollingState
 * follows. closePaymentFlow is the single exit: it runs once, stops polling, records analytics and
 * sets the activity result, and whether polling was running is saved so a recreated instance can
 * restart it.
 */
package com.galrelor.connect.stripe

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.analytics.payment.APMEventTracker
import com.galrelor.connect.sca.PaymentPollingService
import com.galrelor.connect.utils.BreadcrumbsUtils
import com.galrelor.framework.abvariant.ABHelperUtils
import com.galrelor.framework.abvariant.FeatureFlag
import com.stripe.android.PaymentConfiguration
import com.stripe.android.Stripe
import com.stripe.android.model.ConfirmPaymentIntentParams
import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.PaymentMethodCreateParams
import com.stripe.android.payments.paymentlauncher.PaymentLauncher
import com.stripe.android.payments.paymentlauncher.PaymentResult
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Confirms an alternative payment method's PaymentIntent (Klarna, iDEAL, ...) through the payment
 * SDK, then, with polling on, follows the intent's status until it settles. Returns RESULT_OK on
 * success, otherwise RESULT_CANCELED with the PaymentStatus and the payment intent id.
 */
class StripePaymentActivity : ComponentActivity() {

    /**
     * Null until onCreate reads the extra; when the extra is missing it stays null and the flow
     * closes as FAILED.
     */
    var stripePaymentData: StripePaymentData? = null
        private set
    /**
     * Provides the location, cart and catalog package data, which here only feed analytics.
     */
    lateinit var sharedViewModel: SharedPaymentDataViewModel
        private set
    /**
     * Created only when polling starts; it stays null on the non-polling path and for flows that
     * close before confirmation.
     */
    var paymentPollingManager: PaymentPollingManager? = null
        private set

    private var paymentLauncher: PaymentLauncher? = null
    /**
     * Guards closePaymentFlow so a back press, a payment result and a polling outcome cannot set
     * the result twice.
     */
    private var isFlowClosed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedViewModel = ViewModelProvider(this, SharedViewModelFactory())[SharedPaymentDataViewModel::class.java]
        setContent {
            MaterialTheme {
                Surface(modifier = Modifier.fillMaxSize()) {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator()
                    }
                }
            }
        }
        // Back cancels the payment at any stage; polling is stopped with a breadcrumb before the
        // flow closes.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                paymentPollingManager?.stopPolling(recordBreadCrumb = true)
                closePaymentFlow(PaymentStatus(PaymentStatus.Status.CANCELED))
            }
        })

        val data = readPaymentData(intent)
        if (data == null) {
            MBLog.e(TAG, "Payment started without payment data")
            closePaymentFlow(PaymentStatus(PaymentStatus.Status.FAILED))
            return
        }
        stripePaymentData = data
        // The SDK's configuration gets the publishable key before any confirmation is sent.
        PaymentConfiguration.init(applicationContext, data.publishableKey)
        // Created on every onCreate, recreations included, so the new instance has a launcher
        // whose results go to onPaymentResult.
        paymentLauncher = PaymentLauncher.create(this, data.publishableKey, null, ::onPaymentResult)

        // The launcher keeps its own state across recreation; confirm only once.
        if (savedInstanceState == null) {
            val paymentMethodParams = createPaymentMethodParams(data)
            // An unmatched method name ends the flow before any confirmation is sent.
            if (paymentMethodParams == null) {
                MBLog.e(TAG, "Unsupported payment method: ${data.paymentMethodName}")
                closePaymentFlow(PaymentStatus(PaymentStatus.Status.FAILED))
                return
            }
            logPollingBreadCrumb(mutableMapOf("step" to "confirm_payment"))
            paymentLauncher?.confirm(
                ConfirmPaymentIntentParams.createWithPaymentMethodCreateParams(paymentMethodParams, data.clientSecret)
            )
        } else if (savedInstanceState.getBoolean(KEY_POLLING_STARTED)) {
            // After recreation, polling that was running is restarted with a fresh manager,
            // because onDestroy stopped the old one.
            startPolling(data)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // False once the flow is closed, so a recreated instance does not restart polling for a
        // finished payment.
        outState.putBoolean(KEY_POLLING_STARTED, paymentPollingManager != null && !isFlowClosed)
    }

    override fun onDestroy() {
        // Polling stops on every destroy, recreation included; the flag from onSaveInstanceState
        // lets the next instance resume it.
        paymentPollingManager?.stopPolling()
        super.onDestroy()
    }

    private fun onPaymentResult(result: PaymentResult) {
        // Results that arrive without payment data are ignored.
        val data = stripePaymentData ?: return
        when (result) {
            is PaymentResult.Completed -> {
                logPollingBreadCrumb(mutableMapOf("step" to "confirm_payment.completion", "result" to "completed"))
                // Completed means the SDK finished confirmation; with polling on, the intent's
                // status is followed before success is reported.
                if (data.isPollingEnabled) {
                    startPolling(data)
                } else {
                    // Success is tracked here with false for the polling argument, since
                    // closePaymentFlow does not track SUCCESS.
                    APMEventTracker.trackAPMPaymentSuccessEvent(
                        data.paymentIntentId, data.paymentMethodName, false,
                        sharedViewModel.getLocation(), sharedViewModel.getCartData(), sharedViewModel.getCatalogPackageData()
                    )
                    closePaymentFlow(PaymentStatus(PaymentStatus.Status.SUCCESS))
                }
            }
            is PaymentResult.Canceled -> {
                logPollingBreadCrumb(mutableMapOf("step" to "confirm_payment.completion", "result" to "canceled"))
                closePaymentFlow(PaymentStatus(PaymentStatus.Status.CANCELED))
            }
            is PaymentResult.Failed -> {
                logPollingBreadCrumb(
                    mutableMapOf(
                        "step" to "confirm_payment.completion",
                        "result" to "failed",
                        "error" to result.throwable.message
                    )
                )
                closePaymentFlow(PaymentStatus(PaymentStatus.Status.FAILED))
            }
        }
    }

    /**
     * The intent may still be processing after confirmation; its status decides the outcome
     * (PollingResultCollector closes the flow).
     */
    private fun startPolling(data: StripePaymentData) {
        // Each start builds a new SDK client and manager from the same payment data.
        val manager = PaymentPollingManager(
            Stripe(applicationContext, data.publishableKey),
            data.paymentIntentId,
            data.paymentMethodName,
            data.clientSecret,
            data.isForContract
        )
        paymentPollingManager = manager
        manager.startPolling(pollingConfig())
        // Observation runs in lifecycleScope and ends with the activity.
        lifecycleScope.launch { observePollingState() }
    }

    fun closePaymentFlow(paymentStatus: PaymentStatus) {
        // Later calls return at once, so the first status wins.
        if (isFlowClosed) return
        isFlowClosed = true
        paymentPollingManager?.stopPolling()
        val data = stripePaymentData
        if (data != null) {
            val location = sharedViewModel.getLocation()
            val cart = sharedViewModel.getCartData()
            val catalogPackage = sharedViewModel.getCatalogPackageData()
            when (paymentStatus.status) {
                // FAILED and TIMED_OUT both count as failures; SUCCESS is not tracked here.
                PaymentStatus.Status.FAILED, PaymentStatus.Status.TIMED_OUT -> APMEventTracker.trackAPMPaymentFailEvent(
                    data.paymentIntentId, data.paymentMethodName, data.isPollingEnabled, location, cart, catalogPackage
                )
                PaymentStatus.Status.CANCELED -> APMEventTracker.trackAPMPaymentCancelledEvent(
                    data.paymentIntentId, data.paymentMethodName, data.isPollingEnabled, location, cart, catalogPackage
                )
                PaymentStatus.Status.SUCCESS -> {}
            }
        }
        MBLog.d(TAG, "Payment flow closed with ${paymentStatus.status}")
        val resultIntent = Intent()
            .putExtra(EXTRA_PAYMENT_STATUS, paymentStatus)
            .putExtra(EXTRA_PAYMENT_STATUS_STRING, paymentStatus.status.name)
        // The intent id is left out when the flow closed for missing payment data.
        data?.let { resultIntent.putExtra(EXTRA_PAYMENT_INTENT_ID, it.paymentIntentId) }
        // Every status other than SUCCESS, TIMED_OUT included, returns RESULT_CANCELED.
        setResult(if (paymentStatus.status == PaymentStatus.Status.SUCCESS) RESULT_OK else RESULT_CANCELED, resultIntent)
        finish()
    }

    /**
     * Adds the payment's fields to the caller's map in place, then drops null values before
     * recording. Example: a failure whose throwable has no message loses its "error" entry.
     */
    fun logPollingBreadCrumb(attributes: MutableMap<String, Any?>) {
        stripePaymentData?.let {
            attributes["paymentMethod"] = it.paymentMethodName
            attributes["paymentIntentId"] = it.paymentIntentId
            attributes["isContract"] = it.isForContract
            attributes["isFromPollingPaymentFlow"] = it.isPollingEnabled
        }
        // The cast holds because null values were just filtered out.
        @Suppress("UNCHECKED_CAST")
        BreadcrumbsUtils.recordStripePollingBreadCrumb(attributes.filterValues { it != null } as Map<String, Any>)
    }

    private fun createPaymentMethodParams(data: StripePaymentData): PaymentMethodCreateParams? {
        // Only the email goes into the billing details.
        val billingDetails = PaymentMethod.BillingDetails(email = data.userEmail)
        // The Klarna flag wins over whatever name the data carries.
        if (data.isForKlarna) return PaymentMethodCreateParams.createKlarna(billingDetails)
        // Spaces are removed and the name is lowercased with Locale.ROOT, so "WeChat Pay" matches
        // "wechatpay" on any device locale, and "P24" and "Przelewy24" both match. Any other name
        // returns null, and onCreate then ends the flow as FAILED.
        return when (data.paymentMethodName.replace(" ", "").lowercase(Locale.ROOT)) {
            "ideal" -> PaymentMethodCreateParams.create(PaymentMethodCreateParams.Ideal(null), billingDetails)
            "bancontact" -> PaymentMethodCreateParams.createBancontact(billingDetails)
            "giropay" -> PaymentMethodCreateParams.createGiropay(billingDetails)
            "alipay" -> PaymentMethodCreateParams.createAlipay()
            "wechatpay" -> PaymentMethodCreateParams.createWeChatPay(billingDetails)
            "p24", "przelewy24" -> PaymentMethodCreateParams.createP24(billingDetails)
            "eps" -> PaymentMethodCreateParams.createEps(billingDetails)
            "grabpay" -> PaymentMethodCreateParams.createGrabPay(billingDetails)
            "klarna" -> PaymentMethodCreateParams.createKlarna(billingDetails)
            else -> null
        }
    }

    @Suppress("DEPRECATION")
    private fun readPaymentData(intent: Intent?): StripePaymentData? {
        // API 33 added the typed getParcelableExtra; older versions use the deprecated untyped
        // call.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableExtra(EXTRA_PAYMENT_DATA, StripePaymentData::class.java)
        } else {
            intent?.getParcelableExtra(EXTRA_PAYMENT_DATA)
        }
    }

    /**
     * pollingConfig reads seconds from the flag and turns them into milliseconds after toLong, so
     * a value of 2.5 becomes 2000; without a flag value, the PaymentPollingManager constants
     * apply. StripeWebViewActivity uses the same config.
     */
    companion object {
        private const val TAG = "Stripe_Polling_Logs"
        /**
         * Written in onSaveInstanceState and read in onCreate to decide whether to resume polling.
         */
        private const val KEY_POLLING_STARTED = "polling_started"
        const val EXTRA_PAYMENT_DATA = "extra_payment_data"
        /**
         * StripeWebViewActivity writes its result under these same keys, so callers read both
         * activities alike.
         */
        const val EXTRA_PAYMENT_STATUS = "extra_payment_status"
        const val EXTRA_PAYMENT_STATUS_STRING = "extra_payment_status_string"
        const val EXTRA_PAYMENT_INTENT_ID = "payment_intent_id"

        /**
         * Delays and attempts come from the polling flag's variables, as for PaymentPollingService.
         */
        internal fun pollingConfig() = PaymentPollingManager.PollingConfig(
            initialDelay = ABHelperUtils.getDoubleFeatureVariable(
                FeatureFlag.STRIPE_PAYMENT_INTENT_STATUS_POLLING,
                PaymentPollingService.STRIPE_INITIAL_DELAY_INTERVAL,
                PaymentPollingManager.INITIAL_DELAY_SECS.toDouble()
            ).toLong() * 1000,
            pollingInterval = ABHelperUtils.getDoubleFeatureVariable(
                FeatureFlag.STRIPE_PAYMENT_INTENT_STATUS_POLLING,
                PaymentPollingService.STRIPE_RETRY_DELAY_INTERVAL,
                PaymentPollingManager.POLLING_INTERVAL_SECS.toDouble()
            ).toLong() * 1000,
            maxAttempts = ABHelperUtils.getIntFeatureVariable(
                FeatureFlag.STRIPE_PAYMENT_INTENT_STATUS_POLLING,
                PaymentPollingService.STRIPE_MAX_RETRY_COUNT,
                PaymentPollingManager.MAX_ATTEMPTS
            )
        )
    }
}
