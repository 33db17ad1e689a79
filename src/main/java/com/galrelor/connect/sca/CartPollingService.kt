/*
 * Runs a foreground service that polls a cart order after an SCA payment and reports the outcome
 * to the app through package-scoped broadcasts. A caller builds the start intent with
 * createIntent. onStartCommand reads the SCAPaymentData back, puts the service in the foreground
 * with a low-importance notification, and launches one polling coroutine on the IO scope created
 * in onCreate. That coroutine reads delays and the attempt limit from ABHelperUtils, runs
 * CartPollingUseCase, and maps each result kind to a success, error or timeout broadcast before
 * stopping the service. attemptCount is shared state, updated by the use case's callback, so every
 * broadcast carries the latest attempt number, including one sent from the system onTimeout.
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
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.R
import com.galrelor.framework.abvariant.ABHelperUtils
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class CartPollingService : Service() {

    companion object {
        private const val TAG = "CartPollingService"
        private const val CHANNEL_ID = "payment_processing_channel"
        private const val CHANNEL_NAME = "Payment Processing"
        private const val NOTIFICATION_ID = 8003
        private const val EXTRA_PAYMENT_DATA = "sca_payment_data"

        const val ACTION_CART_SUCCESS = "CART_POLLING_SUCCESS"
        const val ACTION_CART_TIMEOUT = "CART_POLLING_TIMEOUT"
        const val ACTION_CART_ERROR = "CART_POLLING_ERROR"
        const val EXTRA_ERROR_MESSAGE = "error_message"
        const val EXTRA_ATTEMPT_COUNT = "attempt_count"

        @JvmStatic
        fun createIntent(context: Context, scaPaymentData: SCAPaymentData): Intent {
            return Intent(context, CartPollingService::class.java).apply {
                putExtra(EXTRA_PAYMENT_DATA, scaPaymentData)
            }
        }
    }

    /**
     * The SupervisorJob keeps a failing child from cancelling the whole scope, and onDestroy
     * cancels the scope.
     */
    private var serviceScope: CoroutineScope? = null
    private var pollingJob: Job? = null
    /**
     * Written from the IO coroutine by the progress callback, and read by broadcastResult, which
     * onTimeout can also call.
     */
    private var attemptCount = 0
    /**
     * Assigned only after a non-null payload arrives, and startPolling reads it, so polling must
     * start after that assignment.
     */
    private lateinit var scaPaymentData: SCAPaymentData

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        log("Service created")

        serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        createNotificationChannel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        log("onStartCommand called")

        // A missing extra stops the service before startForeground is called.
        val data = getSCAPaymentData(intent)
        if (data == null) {
            log("ERROR: Missing payment data, stopping service")
            stopSelf()
            return START_NOT_STICKY
        }

        // A repeated start replaces this data, but a still-active job keeps polling the earlier
        // siteId because startPolling ignores the new call.
        scaPaymentData = data

        val notification = createNotification()
        // Called before startPolling so the service is already in the foreground while the long
        // poll runs.
        startForeground(NOTIFICATION_ID, notification)

        startPolling()

        // If the process is killed, the system does not recreate the service with a null intent.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        log("Service destroyed")

        pollingJob?.cancel()
        serviceScope?.cancel()
    }

    private fun createNotificationChannel() {
        val channel = NotificationChannel(
            CHANNEL_ID,
            CHANNEL_NAME,
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            setShowBadge(false)
            enableLights(false)
            enableVibration(false)
            setSound(null, null)
        }

        val notificationManager = getSystemService(NotificationManager::class.java)
        notificationManager!!.createNotificationChannel(channel)
    }

    private fun createNotification(): Notification {
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(getString(R.string.payment_processing_notification))
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setShowWhen(false)
            .setAutoCancel(false)
            .build()
    }

    private fun startPolling() {
        // A second onStartCommand while polling is running would otherwise launch a parallel poll.
        if (pollingJob?.isActive == true) {
            log("Polling already active, ignoring duplicate start")
            return
        }

        val dependentUserId = scaPaymentData.dependentUserId

        log("Starting cart polling for siteId: ${scaPaymentData.siteId}")

        // If serviceScope is null, nothing is launched and pollingJob stays null.
        pollingJob = serviceScope?.launch {
            try {
                handlePolling(dependentUserId)
            } catch (e: CancellationException) {
                log("Polling cancelled")
                throw e
            } catch (e: Exception) {
                log("Critical polling error: ${e.message}")
                MBLog.e(TAG, "Critical polling error", e)
                broadcastError("Critical error: ${e.message}")
                stopSelf()
            }
        }
    }

    private suspend fun handlePolling(dependentUserId: String?) {
        // The values are in seconds and are converted to milliseconds, so 5 becomes 5000L.
        val config = CartPollingConfig(
            initialDelayMs = ABHelperUtils.getCartPollingInitialDelaySeconds() * 1000L,
            retryDelayMs = ABHelperUtils.getCartPollingRetryDelaySeconds() * 1000L,
            maxAttempts = ABHelperUtils.getCartPollingMaxRetryCount()
        )

        log("Starting cart polling: initialDelay=${config.initialDelayMs}ms, retryDelay=${config.retryDelayMs}ms, maxAttempts=${config.maxAttempts}")

        // The callback receives attempt numbers during polling, so an early onTimeout still
        // reports progress.
        val cpuc = CartPollingUseCase(MBSalesApiGetCartOrder()) { attempt ->
            attemptCount = attempt
        }

        val result = cpuc(scaPaymentData.siteId, dependentUserId, config)
        // The final count from the result overrides whatever the callback last stored.
        attemptCount = result.attemptCount

        when (result) {
            is CartPollingResult.Success -> {
                log("Terminal state reached: SUCCESS after $attemptCount attempts")
                broadcastSuccess()
            }
            is CartPollingResult.Failure -> {
                log("Terminal state reached: FAILED - ${result.message}")
                broadcastError(result.message)
            }
            is CartPollingResult.Timeout -> {
                log("Cart polling timed out after $attemptCount attempts")
                broadcastTimeout()
            }
        }

        // Reached after every result kind, so each poll ends the service once it has broadcast.
        stopSelf()
    }

    /**
     * The system calls this when the foreground service exceeds its allowed run time. The job
     * keeps running until stopSelf leads to onDestroy, which cancels it.
     */
    override fun onTimeout(startId: Int) {
        super.onTimeout(startId)
        log("Cart polling timed out (system onTimeout) after $attemptCount attempts")
        broadcastTimeout()
        stopSelf()
    }

    private fun broadcastResult(action: String, errorMessage: String? = null) {
        // setPackage limits delivery to receivers in this app, and FLAG_RECEIVER_FOREGROUND on S
        // and later gives the broadcast foreground priority.
        val broadcastIntent = Intent(action).apply {
            // With a null message no extra is added, so receivers read null for
            // EXTRA_ERROR_MESSAGE.
            errorMessage?.let { putExtra(EXTRA_ERROR_MESSAGE, it) }
            putExtra(EXTRA_ATTEMPT_COUNT, attemptCount)
            setPackage(packageName)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
            }
        }
        sendBroadcast(broadcastIntent)
        // For example, ACTION_CART_ERROR with "x" logs "Broadcast sent: CART_POLLING_ERROR - x".
        log("Broadcast sent: $action${errorMessage?.let { " - $it" } ?: ""}")
    }

    private fun broadcastSuccess() = broadcastResult(ACTION_CART_SUCCESS)
    private fun broadcastTimeout() = broadcastResult(ACTION_CART_TIMEOUT)
    private fun broadcastError(errorMessage: String?) =
        broadcastResult(ACTION_CART_ERROR, errorMessage)

    @Suppress("DEPRECATION")
    private fun getSCAPaymentData(intent: Intent?): SCAPaymentData? {
        // TIRAMISU and later use the type-safe overload, and older versions fall back to the
        // deprecated one, hence the Suppress.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableExtra(EXTRA_PAYMENT_DATA, SCAPaymentData::class.java)
        } else {
            intent?.getParcelableExtra(EXTRA_PAYMENT_DATA)
        }
    }

    private fun log(message: String) {
        MBLog.d(TAG, message)
    }
}
