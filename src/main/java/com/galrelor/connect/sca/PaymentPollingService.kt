/*
 * Runs a foreground service that takes the SCAPaymentData carried by an Intent from createIntent,
 * waits an initial delay, then repeatedly asks MBSalesApi for the payment status of that site and
 * optional dependent user. Each response is sorted into success, failure or keep-polling. Success
 * and failure send a package-restricted broadcast and stop the service. Running out of attempts,
 * or the system's foreground time limit, sends a timeout broadcast instead. Delays and the attempt
 * limit come from feature-flag variables, with defaults in the companion. Polling runs in a
 * coroutine on an IO scope created in onCreate and cancelled in onDestroy, and attemptCount,
 * previousStatus and timedOut are shared between the loop, the API callbacks and the broadcast
 * helpers.
 */
package com.galrelor.connect.sca

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.galrelor.android.api.sales.MBSalesApi
import com.galrelor.android.api.sales.model.pos.cart.PaymentStatusResponse
import com.galrelor.android.util.log.MBLog
import com.galrelor.framework.abvariant.ABHelperUtils
import com.galrelor.framework.abvariant.FeatureFlag
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * =================================================================================================
 * Foreground Service for polling payment status
 * =================================================================================================
 * This service runs independently of Activity lifecycle and polls the payment status endpoint
 * at specified intervals until a terminal state is reached
 *
 * It uses a foreground service with low-priority notification
 * =================================================================================================
 */
class PaymentPollingService : Service() {

    companion object {
        private const val TAG = "PaymentPollingService"
        private const val NOTIFICATION_ID = 8002
        private const val CHANNEL_ID = "payment_processing_channel"
        private const val CHANNEL_NAME = "Payment Processing"

        /**
         * Key under which createIntent stores the parcelable payment data and getSCAPaymentData
         * reads it back, so both sides must use this same constant.
         */
        private const val EXTRA_PAYMENT_DATA = "sca_payment_data"

        // Broadcast actions
        const val ACTION_PAYMENT_SUCCESS = "PAYMENT_SUCCESS"
        const val ACTION_PAYMENT_TIMEOUT = "PAYMENT_TIMEOUT"
        const val ACTION_PAYMENT_ERROR = "PAYMENT_ERROR"

        /**
         * Variable names looked up under FeatureFlag.STRIPE_PAYMENT_INTENT_STATUS_POLLING in
         * getPollingConfig; the two delay variables are read as seconds and the count as an
         * integer.
         */
        const val STRIPE_INITIAL_DELAY_INTERVAL = "initial_delay_interval"
        const val STRIPE_RETRY_DELAY_INTERVAL = "retry_delay_interval"
        const val STRIPE_MAX_RETRY_COUNT = "max_retry_count"

        // Broadcast extras
        const val EXTRA_ERROR_MESSAGE = "error_message"
        /**
         * Carries attemptCount at the moment of broadcast, so a timeout reports the full number of
         * attempts made.
         */
        const val EXTRA_ATTEMPT_COUNT = "attempt_count"

        // Default values used when the feature flag variables are not set
        const val DEFAULT_INITIAL_DELAY_SECS = 15 // 15 seconds
        /**
         * With these defaults the first poll happens after 15 s, and a timeout is broadcast about
         * 15 + 24 × 10 = 255 s after polling starts, plus request time, because the loop also
         * waits one interval after the last attempt.
         */
        const val DEFAULT_POLLING_INTERVAL_SECS = 10 // 10 seconds
        const val DEFAULT_MAX_ATTEMPTS = 24 // 24 attempts total

        // Payment status constants
        private const val STATUS_PENDING = "pending"
        /**
         * Lowercased status strings compared in handlePaymentStatusResponse; the public ones all
         * fall in the success group, and the private ones split between the failure and
         * keep-polling groups.
         */
        const val STATUS_CONFIRMATION_REQUIRED = "confirmationrequired"
        private const val STATUS_AUTHENTICATION_REQUIRED = "authenticationrequired"
        const val STATUS_PROCESSING = "processing"
        const val STATUS_SUCCEEDED = "succeeded"
        private const val STATUS_REFUNDED = "refunded"
        const val STATUS_CAPTURE_REQUIRED = "capturerequired"
        private const val STATUS_CANCELED = "canceled"
        private const val STATUS_DISPUTED = "disputed"

        @JvmStatic
        fun createIntent(context: Context, scaPaymentData: SCAPaymentData): Intent {
            return Intent(context, PaymentPollingService::class.java).apply {
                putExtra(EXTRA_PAYMENT_DATA, scaPaymentData)
            }
        }
    }

    /**
     * Assigned in onStartCommand before startPolling runs; startPolling and performSinglePoll read
     * it and would throw if reached before that assignment.
     */
    private lateinit var scaPaymentData: SCAPaymentData
    /**
     * Counts attempts for the whole service instance and is never reset, and it is also the value
     * reported in every broadcast.
     */
    private var attemptCount = 0
    private var serviceScope: CoroutineScope? = null
    private var pollingJob: Job? = null
    /**
     * Last status seen, kept so handleTimeout can log it.
     */
    private var previousStatus: String? = null
    /**
     * Written by handleTimeout and read inside API callbacks, which may run on another thread,
     * hence volatile.
     */
    @Volatile
    private var timedOut = false

    override fun onCreate() {
        super.onCreate()
        log("Service created")

        // Create coroutine scope for service lifecycle
        serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        // Create notification channel (required for API 26+)
        createNotificationChannel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        log("onStartCommand called")

        // Extract required data from intent
        val scaPaymentData = getSCAPaymentData(intent)
        // Without payment data the service stops before startForeground, so no notification is
        // shown and nothing is polled.
        if (scaPaymentData == null) {
            log("ERROR: Missing payment data, stopping service")
            stopSelf()
            return START_NOT_STICKY
        }

        // A later start command replaces the stored data, but startPolling ignores the new data
        // while the previous job is still active.
        this.scaPaymentData = scaPaymentData

        // Start foreground with notification
        startForeground(NOTIFICATION_ID, createNotification())

        // Start polling
        startPolling()

        // Return START_NOT_STICKY: If killed by system, don't restart automatically
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        log("Service destroyed")
        // Cancelling the job and then the scope interrupts any pending delay; a stopSelf from a
        // result handler therefore ends the loop through this method.
        pollingJob?.cancel()
        serviceScope?.cancel()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Create notification channel for API 26+
     */
    private fun createNotificationChannel() {
        // Creating a channel whose id already exists does not add a second one, so repeating this
        // on every onCreate leaves a single channel.
        val channel = NotificationChannel(
            CHANNEL_ID,
            CHANNEL_NAME,
            NotificationManager.IMPORTANCE_LOW // Low importance = no sound, but still foreground
        ).apply {
            setShowBadge(false) // Don't show badge
            enableLights(false) // No LED indicator
            enableVibration(false) // No vibration
            setSound(null, null) // No sound
        }

        val notificationManager = getSystemService(NotificationManager::class.java)
        notificationManager!!.createNotificationChannel(channel)
    }

    /**
     * Create the foreground notification
     */
    private fun createNotification(): Notification {
        // Low priority and ongoing keep the notification quiet while still meeting the
        // foreground-service requirement.
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(com.galrelor.connect.R.mipmap.ic_launcher) // Use app launcher icon
            .setContentTitle(getString(com.galrelor.connect.R.string.payment_processing_notification))
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setOngoing(true) // Can't be dismissed by user
            .setOnlyAlertOnce(true) // Only alert user once
            .setShowWhen(false) // Don't show timestamp
            .setAutoCancel(false)
            .build()
    }

    /**
     * Start the polling process with initial delay and periodic checks
     */
    private fun startPolling() {
        // Guards against a second start command launching a parallel loop that would share
        // attemptCount.
        if (pollingJob?.isActive == true) {
            log("Polling already active, ignoring duplicate start")
            return
        }

        log("Starting polling for siteId: ${scaPaymentData.siteId}")

        // serviceScope is set in onCreate, which runs before any onStartCommand, so the launch
        // normally goes ahead.
        pollingJob = serviceScope?.launch {
            try {
                handlePolling()
            } catch (e: CancellationException) {
                log("Polling cancelled")
                // Rethrown so cancellation from onDestroy completes the coroutine normally instead
                // of being reported as a critical error.
                throw e
            } catch (e: Exception) {
                log("Critical polling error: ${e.message}")
                MBLog.e(TAG, "Critical polling error", e)
                // Any other exception ends polling for good: the error broadcast carries the
                // exception message and the service stops.
                broadcastError("Critical error: ${e.message}")
                stopSelf()
            }
        }
    }

    /**
     * Main polling loop with initial delay and retry logic
     */
    private suspend fun handlePolling() {
        // Configuration is read once per run, so flag changes take effect only on the next polling
        // run.
        val pollingConfig = getPollingConfig()
        log("Waiting initial delay: ${pollingConfig.initialDelay}ms")
        delay(pollingConfig.initialDelay)

        // attemptCount is pre-incremented in the log call, so with maxAttempts 24 the attempts are
        // numbered 1 to 24 and the loop exits after the 24th; a maxAttempts of zero or less goes
        // straight to timeout after the initial delay.
        while (attemptCount < pollingConfig.maxAttempts) {
            log("Polling attempt ${++attemptCount} of ${pollingConfig.maxAttempts}")
            val isTerminalStateReached = performSinglePoll()
            if (isTerminalStateReached) {
                log("Terminal state reached, stopping polling")
                return
            }
            // The interval follows every non-terminal attempt, including the last one, before the
            // loop condition is checked again.
            delay(pollingConfig.pollingInterval)
        }
        handleTimeout()
    }

    /**
     * Perform a single polling attempt
     * Returns true if terminal state reached, false if should continue
     */
    private fun performSinglePoll(): Boolean {
        // The terminal flag is a local captured by the success callback; the value returned is
        // whatever that flag holds when getPaymentStatus returns, and the error callbacks only
        // log, leaving it false.
        return try {
            var isTerminalStateReached = false

            // Call API asynchronously using completion callbacks
            val dependentUserId = scaPaymentData.dependentUserId
            // With a dependent user the status is requested for that user under the site;
            // otherwise the site-only overload is used.
            if (dependentUserId != null) {
                MBSalesApi.getPaymentStatus(scaPaymentData.siteId, dependentUserId, {
                    paymentStatusResponse -> isTerminalStateReached = handlePaymentStatusResponse(paymentStatusResponse!!)
                }, { error ->  log("Error during polling attempt $attemptCount: $error")
                })
            } else {
                MBSalesApi.getPaymentStatus(scaPaymentData.siteId, {
                        paymentStatusResponse -> isTerminalStateReached = handlePaymentStatusResponse(paymentStatusResponse!!)
                }, { error ->  log("Error during polling attempt $attemptCount: $error")
                })
            }

            log("Poll attempt $attemptCount - waiting for API implementation")
            isTerminalStateReached

        } catch (e: Exception) {

            // Checked explicitly because the broad Exception catch would otherwise swallow
            // cancellation.
            if (e is CancellationException) {
                throw e
            }

            log("Error during polling attempt $attemptCount: ${e.message}")

            // Continue polling even if this attempt failed
            false
        }
    }

    private fun handlePaymentStatusResponse(paymentStatusResponse: PaymentStatusResponse): Boolean {
            // A response that arrives after the timeout result was sent is ignored.
            if (timedOut) return true
            // Statuses are lowercased before comparison, so "Succeeded" and "SUCCEEDED" both match
            // STATUS_SUCCEEDED; the result is true only for statuses that should end polling.
            val status = paymentStatusResponse.FinalPaymentStatus
            log("Payment status: $status, attempt: $attemptCount")
            previousStatus = status

            when (status.lowercase()) {
                // All four of these statuses send ACTION_PAYMENT_SUCCESS, not only succeeded.
                STATUS_SUCCEEDED, STATUS_CONFIRMATION_REQUIRED, STATUS_PROCESSING, STATUS_CAPTURE_REQUIRED -> {
                    log("✓ Terminal state reached: $status - SUCCESS")
                    broadcastSuccess()
                    stopSelf()
                    return true
                }
                // These statuses send ACTION_PAYMENT_ERROR with the raw status in the message and
                // stop the service.
                STATUS_REFUNDED, STATUS_CANCELED, STATUS_DISPUTED -> {
                    log("✗ Terminal state reached: $status - FAILED")
                    broadcastError("Payment failed with status: $status")
                    stopSelf()
                    return true
                }
                // Pending and authentication-required statuses, like unknown ones, return false so
                // the loop waits and polls again.
                STATUS_PENDING, STATUS_AUTHENTICATION_REQUIRED -> {
                    log("Payment status: $status, continuing polling...")
                }
                else -> {
                    log("Unknown status: $status, continuing polling...")
                }
            }
            return false
    }

    /**
     * Handle polling timeout (max attempts reached)
     */
    private fun handleTimeout() {
        // Reached from two paths: the loop exhausting maxAttempts, and the system's onTimeout.
        log("⚠ Polling timed out after $attemptCount attempts")
        val statusMsg = previousStatus ?: "unknown"
        log("Last known status: $statusMsg")
        // Set before broadcasting, so a status callback arriving afterwards returns early instead
        // of sending a second result.
        timedOut = true
        
        broadcastTimeout()
        stopSelf()
    }

    /**
     * Common broadcast function to reduce duplication
     */
    private fun broadcastResult(action: String, errorMessage: String? = null) {
        // setPackage limits delivery to receivers in this app's own package.
        val broadcastIntent = Intent(action).apply {
            errorMessage?.let { putExtra(EXTRA_ERROR_MESSAGE, it) }
            putExtra(EXTRA_ATTEMPT_COUNT, attemptCount)
            // Important: Set package to ensure only our app receives it
            setPackage(packageName)

            // Deliver the broadcast with foreground priority
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // On Android 12 and later the flag lets receivers run at foreground priority,
                // shortening delivery delay.
                addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
            }
        }
        sendBroadcast(broadcastIntent)

        val statusMsg = errorMessage?.let { " - $it" } ?: ""
        // None of the action names contains a dot, so substringAfterLast returns the whole action,
        // for example "PAYMENT_ERROR - Payment failed with status: canceled".
        log("Broadcast sent: ${action.substringAfterLast('.')}$statusMsg")
    }

    private fun broadcastSuccess() = broadcastResult(ACTION_PAYMENT_SUCCESS)

    private fun broadcastTimeout() = broadcastResult(ACTION_PAYMENT_TIMEOUT)

    private fun broadcastError(errorMessage: String) =
        broadcastResult(ACTION_PAYMENT_ERROR, errorMessage)

    /**
     * Helper to get SCAPaymentData from intent with type safety
     */
    private fun getSCAPaymentData(intent: Intent?): SCAPaymentData? {
        // Android 13 added a class-checked overload; older versions use the deprecated untyped
        // call, whose type is inferred from the return type.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableExtra(EXTRA_PAYMENT_DATA, SCAPaymentData::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent?.getParcelableExtra(EXTRA_PAYMENT_DATA)
        }
    }

    private fun getPollingConfig() : PollingConfig {
        // Flags
        var initialDelay = ABHelperUtils.getDoubleFeatureVariable(FeatureFlag.STRIPE_PAYMENT_INTENT_STATUS_POLLING, STRIPE_INITIAL_DELAY_INTERVAL, DEFAULT_INITIAL_DELAY_SECS.toDouble()).toLong() *1000 // Convert to milliseconds
        // Flag values are seconds as doubles; toLong truncates before the multiply, so 2.5 becomes
        // 2000 ms and 0.5 becomes 0 ms.
        var pollingInterval = ABHelperUtils.getDoubleFeatureVariable(FeatureFlag.STRIPE_PAYMENT_INTENT_STATUS_POLLING, STRIPE_RETRY_DELAY_INTERVAL, DEFAULT_POLLING_INTERVAL_SECS.toDouble()).toLong()*1000 // Convert to milliseconds
        var maxAttempts = ABHelperUtils.getIntFeatureVariable(FeatureFlag.STRIPE_PAYMENT_INTENT_STATUS_POLLING, STRIPE_MAX_RETRY_COUNT, DEFAULT_MAX_ATTEMPTS)

        return PollingConfig(initialDelay, pollingInterval, maxAttempts)
    }

    private fun log(message: String) {
        MBLog.d(TAG, message)
    }

    /**
     * Called by the system when the foreground service's time limit is reached; it reuses
     * handleTimeout, so receivers see the same timeout broadcast as when attempts run out.
     */
    override fun onTimeout(startId: Int) {
        super.onTimeout(startId)
        handleTimeout()
    }

    /**
     * Both delays are in milliseconds as passed to delay, and maxAttempts bounds the loop in
     * handlePolling.
     */
    data class PollingConfig(val initialDelay: Long, val pollingInterval: Long, val maxAttempts: Int)
}
