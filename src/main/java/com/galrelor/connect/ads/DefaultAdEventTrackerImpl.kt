/*
 * Logs each ad lifecycle callback and turns most of them into analytics events. Each tracked
 * callback picks an event name and EventType, then calls trackAnalyticsEvent, which merges the
 * ad's non-null metadata with any callback-specific data and sends it through AnalyticsLocator.
 * Load start and load finish are only logged, and a placement failure is reported under the same
 * name as a load failure, so analytics cannot tell the two apart.
 */
package com.galrelor.connect.ads

import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.analytics.filterNullValues
import com.galrelor.connect.utils.analytics.AnalyticsLocator
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DefaultAdEventTrackerImpl @Inject constructor(
) : AdEventTracker {

    companion object {
        /**
         * Tag for every MBLog line written by this tracker.
         */
        private const val TAG = "DefaultAdEventCallback"

        // Analytics event names
        private const val AD_VENDOR_INITIALIZED = "ad_vendor_initialized"
        private const val AD_INITIATED = "ad_initiated"
        private const val AD_LOADED = "ad_loaded"
        private const val AD_LOAD_FAILED = "ad_load_failed"
        private const val AD_INTERACTION = "ad_interaction"
        private const val AD_CLOSED = "ad_closed"
        private const val LOADING_INDICATOR_SHOWN = "ad_loading_indicator_shown"
        private const val LOADING_INDICATOR_HIDDEN = "ad_loading_indicator_hidden"
        private const val AD_COMPLETED = "ad_completed"
    }

    override fun onAdVendorInitialized(isSuccess: Boolean, error: AdError?, adEvent: AdEventTracker.AdEvent) {
        MBLog.d(TAG, "Ad vendor initialized: ${adEvent.vendorName}, success: $isSuccess, error: $error")
        // Example: a failure with an error whose message is "timeout" sends is_success=false and
        // error=timeout, while a call with no error sends only is_success.
        val customData = buildMap<String, Any?> {
            put("is_success", isSuccess)
            if (error != null) put("error", error.message)
        }

        trackAnalyticsEvent(
            AD_VENDOR_INITIALIZED,
            if (isSuccess) EventType.ActionSuccess else EventType.ActionFailed,
            adEvent,
            customData,
        )
    }

    override fun onAdInitiated(
        attributes: Map<String, Any?>?,
        adEvent: AdEventTracker.AdEvent,
    ) {
        MBLog.d(
            TAG,
            "Ad initiated: ${adEvent.placementId}, vendor: ${adEvent.vendorName}",
        )
        trackAnalyticsEvent(AD_INITIATED, EventType.ActionStarted, adEvent)
    }

    override fun onAdLoaded(adEvent: AdEventTracker.AdEvent) {
        MBLog.d(TAG, "Ad loaded: ${adEvent.placementId}, vendor: ${adEvent.vendorName}")
        trackAnalyticsEvent(AD_LOADED, EventType.ActionSuccess, adEvent)
    }

    /**
     * Logged only; no analytics event is sent for the start or end of a load.
     */
    override fun onAdLoadStarted(adEvent: AdEventTracker.AdEvent) {
        MBLog.d(TAG, "Ad load started: ${adEvent.placementId}, vendor: ${adEvent.vendorName}")
    }

    override fun onAdLoadFinished(adEvent: AdEventTracker.AdEvent) {
        MBLog.d(TAG, "Ad load finished: ${adEvent.placementId}, vendor: ${adEvent.vendorName}")
    }

    override fun onAdLoadFailed(adEvent: AdEventTracker.AdEvent, error: AdError) {
        MBLog.e(TAG, "Ad load failed: ${adEvent.placementId}, vendor: ${adEvent.vendorName}, error: $error")
        val customData = buildMap<String, Any?> {
            put("error", error.message)
        }
        trackAnalyticsEvent(AD_LOAD_FAILED, EventType.ActionFailed, adEvent, customData)
    }

    override fun onAdInteractive(adEvent: AdEventTracker.AdEvent) {
        MBLog.d(TAG, "Ad interaction: ${adEvent.placementId}, vendor: ${adEvent.vendorName}")
        // A user interaction with the ad is counted as a click.
        trackAnalyticsEvent(AD_INTERACTION, EventType.Click, adEvent)
    }

    override fun onAdClosed(adEvent: AdEventTracker.AdEvent) {
        MBLog.d(TAG, "Ad closed: ${adEvent.placementId}, vendor: ${adEvent.vendorName}")
        // Closing is reported as a cancelled action, not a success.
        trackAnalyticsEvent(AD_CLOSED, EventType.ActionCancelled, adEvent)
    }

    override fun onShouldShowLoadingIndicator(adEvent: AdEventTracker.AdEvent) {
        MBLog.d(TAG, "Loading indicator shown: ${adEvent.placementId}, vendor: ${adEvent.vendorName}")
        // Both indicator changes use ComponentViewed, so only the event name tells them apart.
        trackAnalyticsEvent(LOADING_INDICATOR_SHOWN, EventType.ComponentViewed, adEvent)
    }

    override fun onShouldHideLoadingIndicator(adEvent: AdEventTracker.AdEvent) {
        MBLog.d(TAG, "Loading indicator hidden: ${adEvent.placementId}, vendor: ${adEvent.vendorName}")
        trackAnalyticsEvent(LOADING_INDICATOR_HIDDEN, EventType.ComponentViewed, adEvent)
    }

    override fun onAdCompleted(adEvent: AdEventTracker.AdEvent) {
        MBLog.d(TAG, "Ad completed: ${adEvent.placementId}, vendor: ${adEvent.vendorName}")
        trackAnalyticsEvent(AD_COMPLETED, EventType.ActionSuccess, adEvent)
    }

    override fun onAdPlacementFailure(adEvent: AdEventTracker.AdEvent, error: AdError) {
        MBLog.e(TAG, "Ad placement failed: ${adEvent.placementId}, vendor: ${adEvent.vendorName}, error: $error")
        val customData = buildMap<String, Any?> {
            put("error", error.message)
        }
        // Reuses AD_LOAD_FAILED, so placement failures are counted together with load failures.
        trackAnalyticsEvent(AD_LOAD_FAILED, EventType.ActionFailed, adEvent, customData)
    }

    /**
     * The empty default for customData lets callbacks with nothing extra send only the metadata.
     */
    private fun trackAnalyticsEvent(
        eventName: String,
        type: EventType,
        adEvent: AdEventTracker.AdEvent,
        customData: Map<String, Any?> = emptyMap(),
    ) {
        try {
            val event = Event(
                eventName, type, (adEvent.metadata.filterNullValues() + customData) as Map<String, Any>,
            )
            AnalyticsLocator.analyticsTracker.track(event)
        } catch (e: Exception) {
            MBLog.e(TAG, "Failed to track analytics event: $eventName", e)
        }
    }
}
