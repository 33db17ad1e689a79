/*
 * Turns SCA authorization and WebView page-load milestones into analytics events and hands them to
 * the injected AnalyticsTracker. Authorization events build an SCAAuthorizationEvent, send its
 * metadata under a fixed event key, and log and swallow any exception. Page-load events share one
 * base map built from SCAPaymentData, add keys for each outcome, then go through one private
 * sender that is gated on a development flag and stamps a fixed origin view.
 */
package com.galrelor.connect.analytics.sca

import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.analytics.OriginInfo
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.sca.SCAPaymentData
import com.galrelor.connect.utils.analytics.AnalyticsTracker
import com.galrelor.framework.abvariant.DevelopmentFlag

/**
 * High-level service for tracking SCA-related analytics events.
 * 
 * This service provides a clean interface for tracking SCA authorization
 * lifecycle events and page load lifecycle.
 */
class SCAEventTracker(
    private val analyticsTracker: AnalyticsTracker
) {
    
    companion object {
        private const val TAG = "SCAEventTracker"
    }
    
    /**
     * Track when SCA authorization is started
     */
    suspend fun trackSCAAuthorizationStarted(
        scaPaymentData: SCAPaymentData,
        isPollingEnabled: Boolean
    ) {
        try {
            // Only siteId and the polling flag are set, so the started event's metadata holds just
            // site_id and is_polling_enabled.
            val event = SCAAuthorizationEvent(
                siteId = scaPaymentData.siteId,
                isPollingEnabled = isPollingEnabled
            )
            
            analyticsTracker.trackAsync(
                Event(
                    name = SCAEventKey.SCA_AUTHORIZATION_STARTED.key,
                    type = EventType.ActionStarted,
                    data = event.metadata,
                )
            )
            
        } catch (e: Exception) {
            // Failures while building or sending the event are logged and not rethrown, so the
            // caller does not receive the exception.
            MBLog.e(TAG, "Failed to track SCA authorization started event", e)
        }
    }
    
    /**
     * Track when SCA authorization is completed
     */
    suspend fun trackSCAAuthorizationCompleted(
        scaPaymentData: SCAPaymentData,
        isPollingEnabled: Boolean,
        completionSource: CompletionSource,
        status: AuthorizationStatus? = null,
        attemptCount: Int? = null,
        errorMessage: String? = null
    ) {
        try {
            val event = SCAAuthorizationEvent(
                siteId = scaPaymentData.siteId,
                isPollingEnabled = isPollingEnabled,
                completionSource = completionSource,
                status = status,
                attemptCount = attemptCount,
                errorMessage = errorMessage
            )

            // A missing status counts as success, and TIMED_OUT shares ActionFailed with FAILED,
            // so only the status metadata key tells them apart. Because this when is used as a
            // value, a new AuthorizationStatus constant will not compile until it is mapped here.
            val eventType = when (status) {
                null, AuthorizationStatus.SUCCESS -> EventType.ActionSuccess
                AuthorizationStatus.FAILED -> EventType.ActionFailed
                AuthorizationStatus.CANCELED -> EventType.ActionCancelled
                AuthorizationStatus.TIMED_OUT -> EventType.ActionFailed
            }

            analyticsTracker.trackAsync(
                Event(
                    name = SCAEventKey.SCA_AUTHORIZATION_COMPLETED.key,
                    type = eventType,
                    data = event.metadata
                )
            )

            // With a null status the log reads, for example, "unknown via polling_service", even
            // though the event was sent as ActionSuccess.
            MBLog.d(TAG, "SCA authorization completed: ${status?.status ?: "unknown"} via ${completionSource.source}")

        } catch (e: Exception) {
            MBLog.e(TAG, "Failed to track SCA authorization completed event", e)
        }
    }

    /**
     * Track SCA WebView page load started event
     */
    suspend fun trackScaWebviewPageLoadStarted(
        scaPaymentData: SCAPaymentData
    ) {
        // The started event carries only the base keys; timing and failure details are added only
        // by the completed and failed variants.
        val metadata = buildBaseScaPageLoadMetadata(scaPaymentData)
        trackScaWebviewPageLoad(
            eventType = EventType.ActionStarted,
            metadata = metadata
        )
    }

    /**
     * Track SCA WebView page load completed event
     */
    suspend fun trackScaWebviewPageLoadCompleted(
        scaPaymentData: SCAPaymentData,
        pageLoadTimeMs: Long?
    ) {
        // buildMap returns a read-only map, so it is copied into a mutable one before optional
        // keys are added; a null load time leaves pageLoadTimeMs out.
        val metadata = buildBaseScaPageLoadMetadata(scaPaymentData).toMutableMap().apply {
            pageLoadTimeMs?.let { put(PAGE_LOAD_TIME_MS, it) }
        }
        trackScaWebviewPageLoad(
            eventType = EventType.ActionSuccess,
            metadata = metadata
        )
    }

    /**
     * Track SCA WebView page load failed event
     */
    suspend fun trackScaWebviewPageLoadFailed(
        scaPaymentData: SCAPaymentData,
        failureReason: String,
        pageLoadTimeMs: Long?
    ) {
        val metadata = buildBaseScaPageLoadMetadata(scaPaymentData).toMutableMap().apply {
            // failure_reason is always present on the failed event, even when the load time is
            // unknown.
            put("failure_reason", failureReason)
            pageLoadTimeMs?.let { put(PAGE_LOAD_TIME_MS, it) }
        }
        trackScaWebviewPageLoad(
            eventType = EventType.ActionFailed,
            metadata = metadata
        )
    }

    private suspend fun trackScaWebviewPageLoad(
        eventType: EventType,
        metadata: Map<String, Any>
    ) {
        // SCA page-load analytics are sent only when DEVELOPMENT_CNP_EVENTS is enabled
        val isFeatureEnabled = DevelopmentFlag.DEVELOPMENT_CNP_EVENTS.isFeatureEnabled()
        // The flag is read on every call, so a change takes effect on the next event.
        if (!isFeatureEnabled) return

        analyticsTracker.trackAsync(
            Event(
                name = SCAEventKey.SCA_WEBVIEW_PAGE_LOAD.key,
                type = eventType,
                data = metadata + mapOf(
                        "origin_view" to OriginInfo.OriginView.QUICK_BOOK_DIALOG.viewName
                )
            )
        )
    }

    /**
     * For example, a payment with no cart and no checkout type yields a map holding only site_id.
     */
    private fun buildBaseScaPageLoadMetadata(
        scaPaymentData: SCAPaymentData
    ): Map<String, Any> = buildMap {
        put("site_id", scaPaymentData.siteId)
        scaPaymentData.cartId?.let { put("cart_id", it) }
        scaPaymentData.checkoutType?.let { put("checkout_type", it) }
    }
}
