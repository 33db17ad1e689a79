/*
 * Runs the card authentication page in a Custom Tab or browser and settles the payment's outcome
 * from a polling result, a deep link back into the activity, or the member resuming without
 * either. onCreate registers the broadcast receiver and starts collecting the view model's
 * pollingResult, then starts a polling service and launches the page. Broadcasts go from the
 * receiver to the view model, then to PollingResultCollector, then to handlePollingResult. The
 * view model's uiState holds the flags that carry across recreation, and the finish methods check
 * isPaymentProcessCompleted so only the first outcome is delivered.
 */
package com.galrelor.connect.sca

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.stripe.PaymentStatus
import com.galrelor.framework.abvariant.FeatureFlag
import kotlinx.coroutines.launch

/**
 * Runs a card authentication (SCA) challenge in a Custom Tab and returns its outcome: RESULT_OK
 * when the payment is authorized, otherwise RESULT_CANCELED with the PaymentStatus. The outcome
 * comes from the polling services or, on return, from the sales API's payment status.
 */
class SCAAuthorizationActivity : ComponentActivity() {

    companion object {
        private const val TAG = "SCAAuthLog"
        private const val EXTRA_SCA_PAYMENT_DATA = "extra_sca_payment_data"

        const val EXTRA_PAYMENT_STATUS = "extra_payment_status"
        const val EXTRA_PAYMENT_STATUS_STRING = "extra_payment_status_string"
        const val EXTRA_CANCELLATION_REASON = "extra_cancellation_reason"
        const val EXTRA_SITE_ID = "extra_site_id"
        const val EXTRA_BYPASS_CHECKOUT = "extra_bypass_checkout"
        const val EXTRA_AUTH_COMPLETION_STRATEGY = "extra_auth_completion_strategy"
        const val EXTRA_CART_POLLING_IN_PROGRESS = "extra_cart_polling_in_progress"
        private const val CANCELLATION_REASON_USER = "user_closed_authentication"

        /**
         * This is the only way the activity gets its input; onCreate fails the payment with FAILED
         * when this extra is missing or unreadable.
         */
        @JvmStatic
        fun createIntent(context: Context, scaPaymentData: SCAPaymentData): Intent {
            return Intent(context, SCAAuthorizationActivity::class.java)
                .putExtra(EXTRA_SCA_PAYMENT_DATA, scaPaymentData)
        }
    }

    /**
     * Built from the activity's own store, factory and extras providers; onCreate relies on its
     * uiState still holding customTabLaunched after a configuration change, so the page is not
     * opened twice.
     */
    internal val viewModel: SCAPollingViewModel by ViewModelLazy(
        SCAPollingViewModel::class,
        DefaultViewModelStoreProvider(this),
        DefaultViewModelFactoryProvider(this),
        DefaultViewModelExtrasProvider(null, this)
    )

    /**
     * Set in onCreate only when the extra can be read; onResume, handleDeepLink and the finish
     * methods test isInitialized first, because isCartPolling and siteId would throw on an unset
     * lateinit.
     */
    private lateinit var scaPaymentData: SCAPaymentData
    private lateinit var customTabsManager: CustomTabsManager
    /**
     * Decided once in onCreate and passed to every analytics call along with the payment data.
     */
    private var isPollingEnabled = false
    /**
     * On a first launch this skips the onResume that directly follows onCreate, when the page has
     * only just been opened; after recreation it starts false, so that resume is checked.
     */
    private var isFirstResume = true
    /**
     * Keeps onDestroy from unregistering a receiver that was never registered, as happens when
     * onCreate returns early.
     */
    private var receiverRegistered = false

    /**
     * Forwards each polling service broadcast to the view model; an intent with no action is
     * dropped, and a missing attempt count reads as 0.
     */
    private val pollingReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action ?: return
            MBLog.d(TAG, "Polling broadcast: $action")
            viewModel.handlePollingBroadcast(
                action,
                intent.getStringExtra(PaymentPollingService.EXTRA_ERROR_MESSAGE),
                intent.getIntExtra(PaymentPollingService.EXTRA_ATTEMPT_COUNT, 0)
            )
        }
    }

    /**
     * Reads scaPaymentData, so it may only be used after onCreate has set it.
     */
    private val isCartPolling: Boolean
        get() = scaPaymentData.authCompletionStrategy == AuthCompletionStrategy.CartPolling

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val data = readPaymentData(intent)
        if (data == null) {
            MBLog.e(TAG, "SCA started without payment data")
            // finishWithStatus skips its completion bookkeeping here because scaPaymentData is
            // still unset.
            finishWithStatus(PaymentStatus(PaymentStatus.Status.FAILED))
            return
        }
        scaPaymentData = data
        customTabsManager = CustomTabsManager(this)
        // Cart polling is how the CartPolling strategy learns the outcome, so it always polls.
        isPollingEnabled = isCartPolling || FeatureFlag.SCA_POLLING.isFeatureEnabled()

        setContent { ThemedLoadingContent(this).Content() }

        // The receiver and collector are set up before polling starts, so no broadcast from the
        // service can arrive with nothing listening.
        registerPollingReceiver()
        // Runs in lifecycleScope, so collection stops when the activity is destroyed.
        lifecycleScope.launch {
            viewModel.pollingResult.collect(PollingResultCollector(this@SCAAuthorizationActivity))
        }

        isFirstResume = !viewModel.uiState.value.customTabLaunched
        // After a configuration change the tab and the polling are already running.
        if (!viewModel.uiState.value.customTabLaunched) {
            viewModel.trackAuthorizationStarted(scaPaymentData, isPollingEnabled)
            startPolling()
            launchAuthorization()
        }
    }

    /**
     * The return deep link reaches this running instance here; an intent without data is ignored.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent.data?.let { handleDeepLink(it) }
    }

    override fun onStart() {
        super.onStart()
        // The view model tracks whether the activity is visible between onStart and onStop.
        viewModel.setInBackground(false)
    }

    override fun onStop() {
        super.onStop()
        viewModel.setInBackground(true)
    }

    override fun onResume() {
        super.onResume()
        // Does nothing once the outcome is set, or when onCreate could not read the payment data.
        if (!::scaPaymentData.isInitialized || viewModel.uiState.value.isPaymentProcessCompleted) return
        if (isFirstResume) {
            isFirstResume = false
            return
        }
        val pollingResult = viewModel.pollingResult.value
        // If neither branch matches, the activity keeps waiting for a broadcast or a deep link;
        // the second branch settles a return that came without a deep link.
        when {
            // A timeout or error came while the tab was open: the server has the last word.
            viewModel.shouldCheckFinalStatusOnResume(false) && pollingResult != null ->
                completeFromServer(pollingResult.toPaymentStatus())
            viewModel.didUserCancel(false) -> handleUserReturnedWithoutCallback()
        }
    }

    override fun onDestroy() {
        if (receiverRegistered) {
            unregisterReceiver(pollingReceiver)
            receiverRegistered = false
        }
        // customTabsManager is unset when onCreate failed early, so it is unbound only if it
        // exists.
        if (::customTabsManager.isInitialized) customTabsManager.unbindService()
        super.onDestroy()
    }

    /**
     * Called by PollingResultCollector for each polling outcome.
     */
    internal fun handlePollingResult(result: PollingResult) {
        // Polling outcomes that arrive after a deep link or another finish are dropped.
        if (viewModel.uiState.value.isPaymentProcessCompleted) return
        MBLog.d(TAG, "Polling result: $result")
        // A timeout while the app is away is settled when the member comes back (onResume).
        if (viewModel.shouldHandleTimeoutInBackground(result)) return

        viewModel.trackAuthorizationCompletedViaPolling(
            scaPaymentData,
            isPollingEnabled,
            result.toAuthorizationStatus(),
            attemptCount(result),
            (result as? PollingResult.Error)?.message
        )
        // With cart polling, the activity finishes directly on the polling outcome, success or
        // not. Payment polling trusts only a success and sends every other outcome through the
        // sales API check. Example: a payment polling timeout becomes completeFromServer with the
        // timeout's status, and that status is replaced only if the API reports the payment
        // authorized.
        when {
            isCartPolling && result is PollingResult.Success -> finishWithCartPolling(inProgress = false)
            isCartPolling -> finishWithStatus(result.toPaymentStatus())
            result is PollingResult.Success -> finishWithStatus(PaymentStatus(PaymentStatus.Status.SUCCESS))
            else -> completeFromServer(result.toPaymentStatus())
        }
    }

    private fun handleDeepLink(uri: Uri) {
        // Guarded like onResume, since a deep link can arrive after the outcome is already set.
        if (!::scaPaymentData.isInitialized || viewModel.uiState.value.isPaymentProcessCompleted) return
        MBLog.d(TAG, "Returned from authentication: $uri")
        // Recorded in the view model before any finish path runs.
        viewModel.setReturnedViaDeepLink(true)
        if (isCartPolling) {
            val pollingResult = viewModel.pollingResult.value
            // With cart polling, the deep link returns to the caller at once: no result yet gives
            // inProgress true, a success gives inProgress false, and an error or timeout ends with
            // its own status.
            when (pollingResult) {
                null -> finishWithCartPolling(inProgress = true)
                is PollingResult.Success -> finishWithCartPolling(inProgress = false)
                else -> finishWithStatus(pollingResult.toPaymentStatus())
            }
            return
        }
        // Without cart polling, the sales API decides and FAILED stands if it does not report the
        // payment authorized; analytics record whatever final status comes back.
        completeFromServer(PaymentStatus(PaymentStatus.Status.FAILED)) { status ->
            viewModel.trackAuthorizationCompletedViaDeepLink(scaPaymentData, isPollingEnabled, status)
        }
    }

    private fun handleUserReturnedWithoutCallback() {
        // Cart polling ends as a user cancel without asking the sales API.
        if (isCartPolling) {
            viewModel.trackAuthorizationCanceled(scaPaymentData, isPollingEnabled)
            finishWithStatus(PaymentStatus(PaymentStatus.Status.CANCELED), CANCELLATION_REASON_USER)
            return
        }
        // The tab was closed without the callback; the authentication may still have gone through.
        completeFromServer(PaymentStatus(PaymentStatus.Status.CANCELED)) { status ->
            if (status.status == PaymentStatus.Status.CANCELED) {
                viewModel.trackAuthorizationCanceled(scaPaymentData, isPollingEnabled)
            }
        }
    }

    /**
     * Asks the sales API for the payment's status; originalStatus stands unless it reports the
     * payment as authorized.
     */
    private fun completeFromServer(
        originalStatus: PaymentStatus,
        onStatus: (PaymentStatus) -> Unit = {}
    ) {
        // The callback finishes the activity, so onStatus always runs before the result is set.
        viewModel.checkFinalPaymentStatus(
            scaPaymentData.siteId,
            scaPaymentData.dependentUserId,
            originalStatus
        ) { status ->
            onStatus(status)
            // Any final CANCELED is reported with the user-closed reason, including one kept from
            // originalStatus.
            val reason = if (status.status == PaymentStatus.Status.CANCELED) CANCELLATION_REASON_USER else null
            finishWithStatus(status, reason)
        }
    }

    private fun startPolling() {
        // With polling off, nothing is started and the outcome rests on the deep link or the check
        // on resume.
        if (!isPollingEnabled) return
        // The strategy picks the service; either one is started as a foreground service.
        val serviceIntent = if (isCartPolling) {
            CartPollingService.createIntent(this, scaPaymentData)
        } else {
            PaymentPollingService.createIntent(this, scaPaymentData)
        }
        try {
            ContextCompat.startForegroundService(this, serviceIntent)
        } catch (e: Exception) {
            // Without polling the outcome still comes from the status check on return.
            MBLog.e(TAG, "Could not start polling", e)
        }
    }

    private fun launchAuthorization() {
        val uri = Uri.parse(scaPaymentData.scaUrl)
        val customTabIntent = customTabsManager.buildCustomTabIntent(uri)
        // Falls back to launchBrowser when no Custom Tab intent can be built or no activity
        // handles it; launchBrowser's Boolean then decides whether the launch counts.
        val launched = if (customTabIntent != null) {
            try {
                startActivity(customTabIntent)
                true
            } catch (e: ActivityNotFoundException) {
                customTabsManager.launchBrowser(uri)
            }
        } else {
            customTabsManager.launchBrowser(uri)
        }
        if (launched) {
            // Saved in the view model so a recreated activity does not open the page again.
            viewModel.setCustomTabLaunched(true)
        } else {
            MBLog.e(TAG, "No browser to open the authentication page")
            finishWithStatus(PaymentStatus(PaymentStatus.Status.FAILED))
        }
    }

    private fun registerPollingReceiver() {
        // Both services' actions are registered whatever the strategy, so one receiver serves
        // either flow.
        val filter = IntentFilter().apply {
            addAction(PaymentPollingService.ACTION_PAYMENT_SUCCESS)
            addAction(PaymentPollingService.ACTION_PAYMENT_TIMEOUT)
            addAction(PaymentPollingService.ACTION_PAYMENT_ERROR)
            addAction(CartPollingService.ACTION_CART_SUCCESS)
            addAction(CartPollingService.ACTION_CART_TIMEOUT)
            addAction(CartPollingService.ACTION_CART_ERROR)
        }
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app.
        ContextCompat.registerReceiver(this, pollingReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        receiverRegistered = true
    }

    /**
     * The order is completed on the server by cart polling; checkout is bypassed. With inProgress
     * the caller keeps listening for the cart polling broadcast.
     */
    private fun finishWithCartPolling(inProgress: Boolean) {
        // Unlike finishWithStatus, this leaves the polling services running and always reports
        // SUCCESS with RESULT_OK.
        if (viewModel.uiState.value.isPaymentProcessCompleted) return
        viewModel.setPaymentProcessCompleted(true)
        val data = resultData(PaymentStatus(PaymentStatus.Status.SUCCESS))
            .putExtra(EXTRA_BYPASS_CHECKOUT, true)
            .putExtra(EXTRA_AUTH_COMPLETION_STRATEGY, AuthCompletionStrategy.CartPolling.toStorableValue())
            .putExtra(EXTRA_CART_POLLING_IN_PROGRESS, inProgress)
        setResult(RESULT_OK, data)
        finish()
    }

    /**
     * The reason extra is added only when given; RESULT_OK is returned only for SUCCESS.
     */
    private fun finishWithStatus(status: PaymentStatus, cancellationReason: String? = null) {
        if (::scaPaymentData.isInitialized) {
            if (viewModel.uiState.value.isPaymentProcessCompleted) return
            viewModel.setPaymentProcessCompleted(true)
            // Both services are stopped because either may be running, depending on the strategy;
            // stopping one that is not running has no effect.
            stopService(Intent(this, PaymentPollingService::class.java))
            stopService(Intent(this, CartPollingService::class.java))
        }
        MBLog.d(TAG, "SCA finished with ${status.status}")
        val data = resultData(status)
        cancellationReason?.let { data.putExtra(EXTRA_CANCELLATION_REASON, it) }
        setResult(if (status.status == PaymentStatus.Status.SUCCESS) RESULT_OK else RESULT_CANCELED, data)
        finish()
    }

    private fun resultData(status: PaymentStatus): Intent {
        val data = Intent()
            .putExtra(EXTRA_PAYMENT_STATUS, status)
            .putExtra(EXTRA_PAYMENT_STATUS_STRING, status.status.name)
        // The site id is omitted when the activity failed before reading the payment data.
        if (::scaPaymentData.isInitialized) data.putExtra(EXTRA_SITE_ID, scaPaymentData.siteId)
        return data
    }

    /**
     * Success carries no attempt count, so analytics get null for it.
     */
    private fun attemptCount(result: PollingResult): Int? = when (result) {
        is PollingResult.Timeout -> result.attemptCount
        is PollingResult.Canceled -> result.attemptCount
        is PollingResult.Error -> result.attemptCount
        PollingResult.Success -> null
    }

    @Suppress("DEPRECATION")
    private fun readPaymentData(intent: Intent?): SCAPaymentData? {
        // API 33 added the typed getParcelableExtra; older versions use the deprecated untyped
        // call.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableExtra(EXTRA_SCA_PAYMENT_DATA, SCAPaymentData::class.java)
        } else {
            intent?.getParcelableExtra(EXTRA_SCA_PAYMENT_DATA)
        }
    }
}
