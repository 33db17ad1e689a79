/*
 * Turns ad lifecycle callbacks into log lines and analytics events. Each override logs the
 * placement and vendor through MBLog. It then passes a fixed event name and EventType to
 * trackAnalyticsEvent, which merges the ad's metadata with callback-specific data and sends it to
 * the shared AnalyticsLocator tracker. Several callbacks share an event name and differ only in
 * EventType. Initialization and load failures are also recorded as handled exceptions in New
 * Relic, while placement failures go only to analytics. The class keeps no state besides the log
 * tag, so callbacks may arrive in any order.
 */
package com.galrelor.connect.ads.disco

import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.ads.AdError
import com.galrelor.connect.ads.AdEventTracker
import com.galrelor.connect.analytics.filterNullValues
import com.galrelor.connect.utils.analytics.AnalyticsLocator
import com.newrelic.agent.android.NewRelic
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Implementation of [AdEventTracker] that logs ad events and tracks them
 * as analytics events. Errors are also reported to New Relic.
 */
@Singleton
class DiscoAdEventTrackerImpl @Inject constructor() : AdEventTracker {
    companion object {
        /**
         * Log tag passed to every MBLog call in this class.
         */
        private const val TAG = "DefaultAdEventCallback"
    }

    override fun onAdVendorInitialized(
        isSuccess: Boolean,
        error: AdError?,
        adEvent: AdEventTracker.AdEvent
    ) {
        MBLog.d(TAG, "Ad vendor initialized: ${adEvent.vendorName}, success: $isSuccess, error: $error")
        // Mutable so the error message can be added below only when an error is present.
        val customData = mutableMapOf<String, Any?>(
            "is_success" to isSuccess
        )
        error?.let { 
            customData["error"] = it.message
            // Reports the underlying cause when there is one; otherwise it wraps the message in a
            // new Exception so New Relic still receives a throwable.
            NewRelic.recordHandledException(it.cause ?: Exception(it.message))
        }
        trackAnalyticsEvent(
            name = "disco_ad_initialized",
            eventType = if (isSuccess) EventType.ActionSuccess else EventType.ActionFailed,
            adEvent = adEvent,
            customData = customData
        )
    }
    
    override fun onAdInitiated(
        attributes: Map<String, Any?>?,
        adEvent: AdEventTracker.AdEvent
    ) {
        MBLog.d(TAG, "Ad initiated: ${adEvent.placementId}, vendor: ${adEvent.vendorName}")
        trackAnalyticsEvent(
            name = "ad_attributes",
            eventType = EventType.ActionSuccess,
            adEvent = adEvent,
            customData = attributes ?: emptyMap()
        )
    }

    override fun onAdLoaded(adEvent: AdEventTracker.AdEvent) {
        MBLog.d(TAG, "Ad loaded: ${adEvent.placementId}, vendor: ${adEvent.vendorName}")
        trackAnalyticsEvent(
            name = "disco_ad_load_layout_finished",
            eventType = EventType.ComponentViewed,
            adEvent = adEvent
        )
    }
    
    override fun onAdLoadStarted(adEvent: AdEventTracker.AdEvent) {
        MBLog.d(TAG, "Ad load started: ${adEvent.placementId}, vendor: ${adEvent.vendorName}")
        trackAnalyticsEvent(
            name = "disco_ad_load_started",
            eventType = EventType.ComponentViewed,
            adEvent = adEvent
        )
    }
    
    override fun onAdLoadFinished(adEvent: AdEventTracker.AdEvent) {
        MBLog.d(TAG, "Ad load finished: ${adEvent.placementId}, vendor: ${adEvent.vendorName}")
        trackAnalyticsEvent(
            name = "disco_ad_load_layout_finished",
            eventType = EventType.ComponentViewed,
            adEvent = adEvent
        )
    }
    
    override fun onAdLoadFailed(adEvent: AdEventTracker.AdEvent, error: AdError) {
        MBLog.e(TAG, "Ad load failed: ${adEvent.placementId}, vendor: ${adEvent.vendorName}, error: $error")
        val customData = mutableMapOf<String, Any?>()
        customData["error"] = error.message

        trackAnalyticsEvent(
            name = "disco_ad_load_layout_failed",
            eventType = EventType.ActionFailed,
            adEvent = adEvent,
            customData = customData
        )

        // Runs after the analytics event, so the failure is tracked even if New Relic reporting
        // throws.
        NewRelic.recordHandledException(error.cause ?: Exception(error.message))
    }
    
    override fun onAdInteractive(adEvent: AdEventTracker.AdEvent) {
        MBLog.d(TAG, "Ad interactive: ${adEvent.placementId}, vendor: ${adEvent.vendorName}")
        trackAnalyticsEvent(
            name = "disco_ad",
            eventType = EventType.ComponentViewed,
            adEvent = adEvent
        )
    }
    
    override fun onAdClosed(adEvent: AdEventTracker.AdEvent) {
        MBLog.d(TAG, "Ad closed: ${adEvent.placementId}, vendor: ${adEvent.vendorName}")
        trackAnalyticsEvent(
            name = "disco_ad",
            eventType = EventType.ActionCancelled,
            adEvent = adEvent
        )
    }
    
    override fun onShouldShowLoadingIndicator(adEvent: AdEventTracker.AdEvent) {
        MBLog.d(TAG, "Loading indicator shown: ${adEvent.placementId}, vendor: ${adEvent.vendorName}")
        trackAnalyticsEvent(
            name = "disco_ad_load_started",
            eventType = EventType.ActionStarted,
            adEvent = adEvent
        )
    }
    
    override fun onShouldHideLoadingIndicator(adEvent: AdEventTracker.AdEvent) {
        MBLog.d(TAG, "Loading indicator hidden: ${adEvent.placementId}, vendor: ${adEvent.vendorName}")
        trackAnalyticsEvent(
            name = "disco_ad_load_finished",
            eventType = EventType.ActionSuccess,
            adEvent = adEvent
        )
    }
    
    override fun onAdCompleted(adEvent: AdEventTracker.AdEvent) {
        MBLog.d(TAG, "Ad completed: ${adEvent.placementId}, vendor: ${adEvent.vendorName}")
        trackAnalyticsEvent(
            name = "disco_ad",
            eventType = EventType.ActionSuccess,
            adEvent = adEvent
        )
    }
    
    override fun onAdPlacementFailure(
        adEvent: AdEventTracker.AdEvent,
        error: AdError
    ) {
        MBLog.e(TAG, "Ad placement failure: ${adEvent.placementId}, vendor: ${adEvent.vendorName}, error: $error")
        val customData = mutableMapOf<String, Any?>()
        customData["error"] = error.message
        
        // Unlike the load and init failures, this path does not report to New Relic.
        trackAnalyticsEvent(
            name = "disco_ad",
            eventType = EventType.ActionFailed,
            adEvent = adEvent,
            customData = customData
        )
    }

    /**
     * Tracks an analytics event built from the ad's non-null metadata plus [customData].
     * Failures are logged and reported to New Relic.
     */
    private fun trackAnalyticsEvent(
        name: String,
        eventType: EventType,
        adEvent: AdEventTracker.AdEvent,
        customData: Map<String, Any?> = emptyMap()
    ) {
        // Catching here means a tracking failure is logged and reported instead of escaping into
        // the ad vendor's callback.
        try {
            // Map plus keeps the right-hand value on a key clash. For example, if the metadata
            // holds "error" to "x" and customData holds "error" to "timeout", the event carries
            // "timeout".
            val data = (adEvent.metadata.filterNullValues() + customData) as Map<String, Any>
            val event = Event(
                name,
                eventType,
                data
            )
            // Goes through the global locator rather than an injected tracker, so the tracker must
            // be set before any callback fires.
            AnalyticsLocator.analyticsTracker.track(event)
        } catch (e: Exception) {
            MBLog.e(TAG, "Failed to track analytics event: $name", e)
            NewRelic.recordHandledException(e)
        }
    }
}
