/*
 * Holds the screen state for an SCA payment authorization and turns outside signals into decisions
 * about it. The setters change flags in an immutable SCAUiState kept in a StateFlow, and
 * handlePollingBroadcast maps broadcast action names to a nullable PollingResult flow. The resume
 * and cancel predicates read both flows together, so flags and broadcasts must be recorded before
 * those checks are made. checkFinalPaymentStatus asks MBSalesApi for the server-side status and
 * hands a mapped PaymentStatus to a callback. Each tracking method forwards to SCAEventTracker
 * inside a coroutine that logs any exception instead of passing it on.
 */
package com.galrelor.connect.sca

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.volley.Response
import com.galrelor.android.api.sales.MBSalesApi
import com.galrelor.android.api.sales.model.pos.cart.PaymentStatusResponse
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.analytics.sca.AuthorizationStatus
import com.galrelor.connect.analytics.sca.CompletionSource
import com.galrelor.connect.analytics.sca.SCAEventTracker
import com.galrelor.connect.stripe.PaymentStatus
import com.galrelor.connect.utils.analytics.AnalyticsLocator
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Business logic for SCA authorization flow.
 */
class SCAPollingViewModel(
    private val scaEventTracker: SCAEventTracker = SCAEventTracker(AnalyticsLocator.analyticsTracker)
) : ViewModel() {

    companion object {
        private const val TAG = "SCAPollingViewModel"
    }

    /**
     * Every setter replaces this state through update with a copy that changes one field. Because
     * update applies its change atomically, two setters called at the same time do not lose each
     * other's changes.
     */
    private val _uiState = MutableStateFlow(SCAUiState())
    val uiState: StateFlow<SCAUiState> = _uiState.asStateFlow()

    /**
     * Stays null until the first recognized broadcast arrives, and shouldCheckFinalStatusOnResume
     * reads null as no polling outcome yet.
     */
    private val _pollingResult = MutableStateFlow<PollingResult?>(null)
    val pollingResult: StateFlow<PollingResult?> = _pollingResult.asStateFlow()

    /**
     * Updates whether the Custom Tab has been launched.
     */
    fun setCustomTabLaunched(launched: Boolean) {
        _uiState.update { it.copy(customTabLaunched = launched) }
    }

    /**
     * Updates whether user returned via a deep link.
     */
    fun setReturnedViaDeepLink(returned: Boolean) {
        _uiState.update { it.copy(returnedViaDeepLink = returned) }
    }

    /**
     * Marks whether the payment process has been completed.
     */
    fun setPaymentProcessCompleted(completed: Boolean) {
        _uiState.update { it.copy(isPaymentProcessCompleted = completed) }
    }

    /**
     * Tracks whether the app is currently in background.
     */
    fun setInBackground(inBackground: Boolean) {
        _uiState.update { it.copy(isInBackground = inBackground) }
    }

    /**
     * Converts a broadcast action into a PollingResult and updates state.
     */
    fun handlePollingBroadcast(action: String, errorMessage: String?, attemptCount: Int) {
        // Matching is exact and case-sensitive, and two action names lead to each outcome. For
        // example, "PAYMENT_TIMEOUT" with attemptCount 5 gives Timeout(5), and
        // "CART_POLLING_ERROR" with a null message gives Error("Unknown error", attemptCount).
        val event = when (action) {
            "CART_POLLING_SUCCESS", "PAYMENT_SUCCESS" -> PollingResult.Success
            "CART_POLLING_TIMEOUT", "PAYMENT_TIMEOUT" -> PollingResult.Timeout(attemptCount)
            "PAYMENT_ERROR", "CART_POLLING_ERROR" -> PollingResult.Error(
                errorMessage ?: "Unknown error",
                attemptCount
            )
            else -> null
        }
        // An unrecognized action leaves the previous result in place rather than clearing it. A
        // StateFlow does not emit a value equal to its current one, so collectors do not receive a
        // repeated identical result a second time.
        if (event != null) _pollingResult.value = event
    }

    /**
     * Checks final payment status when user returns.
     */
    fun checkFinalPaymentStatus(
        siteId: Int,
        userId: String?,
        originalStatus: PaymentStatus,
        onResult: (PaymentStatus) -> Unit
    ) {
        // This listener handles a successful response and maps the server status before calling
        // onResult once.
        val listener = Response.Listener<PaymentStatusResponse> { response ->
            MBLog.d(TAG, "Final payment status: ${response.FinalPaymentStatus}")

            // Lowercasing with Locale.ROOT keeps the match the same on every device locale. For
            // example, "Processing" becomes "processing" and maps to SUCCESS, while any status
            // outside the four listed returns originalStatus unchanged.
            val mapped = when (response.FinalPaymentStatus.lowercase(Locale.ROOT)) {
                "confirmationrequired", "processing", "succeeded", "capturerequired" -> {
                    MBLog.d(TAG, "✓ Payment succeeded!")
                    PaymentStatus(PaymentStatus.Status.SUCCESS)
                }
                else -> originalStatus
            }
            onResult(mapped)
        }

        // Any request error falls back to originalStatus, so the caller gets exactly one onResult
        // on either path.
        val errorListener = Response.ErrorListener {
            onResult(originalStatus)
        }

        // A null userId selects the getPaymentStatus overload that takes no user id.
        if (userId != null) {
            MBSalesApi.getPaymentStatus(siteId, userId, listener, errorListener)
        } else {
            MBSalesApi.getPaymentStatus(siteId, listener, errorListener)
        }
    }

    // ============== SCA Analytics Helpers ==============

    /**
     * Execute [block] in a coroutine on [viewModelScope], logging any exception with [errorMessage].
     */
    private fun trackSafely(errorMessage: String, block: suspend () -> Unit) {
        // The coroutine runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
        // The tracking method returns to its caller at once, without waiting for the event to be
        // sent.
        viewModelScope.launch {
            try {
                block()
            } catch (e: Exception) {
                // The failure is only logged, so an analytics error never reaches the payment
                // flow.
                MBLog.e(TAG, errorMessage, e)
            }
        }
    }

    /**
     * Track SCA authorization flow started event.
     */
    fun trackAuthorizationStarted(
        scaPaymentData: SCAPaymentData,
        isPollingEnabled: Boolean,
    ) = trackSafely("Error tracking authorization started") {
        scaEventTracker.trackSCAAuthorizationStarted(scaPaymentData, isPollingEnabled)
    }

    /**
     * Track SCA authorization flow completed via deep link.
     */
    fun trackAuthorizationCompletedViaDeepLink(
        scaPaymentData: SCAPaymentData,
        isPollingEnabled: Boolean,
        paymentStatus: PaymentStatus
    ) = trackSafely("Error tracking deep link completion") {
        // The deep link path converts a PaymentStatus with toAuthorizationStatus, while the
        // polling path below takes an AuthorizationStatus directly.
        scaEventTracker.trackSCAAuthorizationCompleted(
            scaPaymentData,
            isPollingEnabled,
            CompletionSource.DEEP_LINK_CALLBACK,
            paymentStatus.toAuthorizationStatus(),
        )
    }

    /**
     * Track SCA authorization flow completed via polling service.
     */
    fun trackAuthorizationCompletedViaPolling(
        scaPaymentData: SCAPaymentData,
        isPollingEnabled: Boolean,
        status: AuthorizationStatus,
        attemptCount: Int? = null,
        errorMessage: String? = null
    ) = trackSafely("Error tracking polling completion") {
        // attemptCount and errorMessage default to null, so callers reporting a success can leave
        // them out.
        scaEventTracker.trackSCAAuthorizationCompleted(
            scaPaymentData,
            isPollingEnabled,
            CompletionSource.POLLING_SERVICE,
            status,
            attemptCount,
            errorMessage,
        )
    }

    /**
     * Track SCA authorization flow completed via user cancellation.
     */
    fun trackAuthorizationCanceled(
        scaPaymentData: SCAPaymentData,
        isPollingEnabled: Boolean
    ) = trackSafely("Error tracking cancellation") {
        // A cancellation is always recorded as CANCELED with the USER_CANCELLATION source,
        // whatever the payment state.
        scaEventTracker.trackSCAAuthorizationCompleted(
            scaPaymentData,
            isPollingEnabled,
            CompletionSource.USER_CANCELLATION,
            AuthorizationStatus.CANCELED,
        )
    }

    /**
     * Track SCA webview page load started.
     */
    fun trackScaWebviewPageLoadStarted(
        scaPaymentData: SCAPaymentData
    ) = trackSafely("Error tracking SCA webview page load started") {
        scaEventTracker.trackScaWebviewPageLoadStarted(scaPaymentData)
    }

    /**
     * Track SCA webview page load completed.
     */
    fun trackScaWebviewPageLoadCompleted(
        scaPaymentData: SCAPaymentData,
        pageLoadTimeMs: Long?
    ) = trackSafely("Error tracking SCA webview page load completed") {
        // pageLoadTimeMs may be null when no load time was measured, and it is passed on as null.
        scaEventTracker.trackScaWebviewPageLoadCompleted(scaPaymentData, pageLoadTimeMs)
    }

    /**
     * Track SCA webview page load failed.
     */
    fun trackScaWebviewPageLoadFailed(
        scaPaymentData: SCAPaymentData,
        failureReason: String,
        pageLoadTimeMs: Long?
    ) = trackSafely("Error tracking SCA webview page load failed") {
        scaEventTracker.trackScaWebviewPageLoadFailed(scaPaymentData, failureReason, pageLoadTimeMs)
    }

    /**
     * Determines if we should check final payment status on resume.
     */
    fun shouldCheckFinalStatusOnResume(isFirstResume: Boolean): Boolean =
        !isFirstResume &&
                pollingResult.value != null &&
                pollingResult.value !is PollingResult.Success &&
                !uiState.value.returnedViaDeepLink &&
                !uiState.value.isPaymentProcessCompleted

    /**
     * Determines if user has canceled payment.
     */
    fun didUserCancel(isFirstResume: Boolean): Boolean =
        !isFirstResume && !uiState.value.returnedViaDeepLink

    /**
     * Checks if polling timed out while in background.
     */
    fun shouldHandleTimeoutInBackground(result: PollingResult): Boolean =
        result is PollingResult.Timeout && uiState.value.isInBackground

    /**
     * All flags start false. No method here changes loadingMessage, so it keeps its default.
     */
    data class SCAUiState(
        val loadingMessage: String = "Processing...",
        val customTabLaunched: Boolean = false,
        val returnedViaDeepLink: Boolean = false,
        val isPaymentProcessCompleted: Boolean = false,
        val isInBackground: Boolean = false
    )
}
