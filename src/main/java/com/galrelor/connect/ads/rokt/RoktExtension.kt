package com.galrelor.connect.ads.rokt

import com.galrelor.connect.ads.AdDisplayConfiguration
import com.galrelor.connect.ads.AdError
import com.galrelor.connect.ads.AdEventTracker
import com.galrelor.connect.ads.AdVendorConfiguration
import com.raltetia.roktsdk.RoktEvent

private const val TAG = "RoktExtension"

/**
 * Extension function to handle Rokt events separately from the main ad lifecycle events
 * 
 * @param roktEvent The Rokt event to handle
 * @param eventTracker The ad event tracker to notify about events
 * @param onShouldHideLoadingIndicator Callback to hide loading UI
 * @param adDisplayConfiguration The ad display configuration
 * @param onShouldShowLoadingIndicator Callback to show loading UI
 * @param adVendorConfiguration The ad vendor configuration
 */
fun RoktAdVendor.handleRoktEvents(
    roktEvent: RoktEvent,
    eventTracker: AdEventTracker?,
    onShouldHideLoadingIndicator: (() -> Unit)?,
    adDisplayConfiguration: AdDisplayConfiguration.RoktAdDisplayConfiguration,
    onShouldShowLoadingIndicator: (() -> Unit)?,
    adVendorConfiguration: AdVendorConfiguration
) {
    // One base event per call; each branch copies it with the id that fits the event.
    val event = adEvent(adVendorConfiguration)

    // Four engagement kinds all map to onAdInteractive, so the tracker cannot tell them apart.
    when (roktEvent) {
        is RoktEvent.FirstPositiveEngagement -> {
            eventTracker?.onAdInteractive(event.copy(placementId = roktEvent.id))
        }
        is RoktEvent.HideLoadingIndicator -> {
            // The UI callback runs before the tracker is told.
            onShouldHideLoadingIndicator?.invoke()
            // Loading indicator events carry the view name as id, not an id from Rokt.
            eventTracker?.onShouldHideLoadingIndicator(event.copy(placementId = adDisplayConfiguration.viewName))
        }
        is RoktEvent.OfferEngagement -> {
            eventTracker?.onAdInteractive(event.copy(placementId = roktEvent.id))
        }
        is RoktEvent.PlacementClosed -> {
            eventTracker?.onAdClosed(event.copy(placementId = roktEvent.id))
        }
        is RoktEvent.PlacementCompleted -> {
            eventTracker?.onAdCompleted(event.copy(placementId = roktEvent.id))
        }
        is RoktEvent.PlacementFailure -> {
            eventTracker?.onAdLoadFailed(
                event.copy(placementId = roktEvent.id ?: "unknown"), AdError.LoadError("NA")
            )
        }
        is RoktEvent.PlacementReady -> {
            eventTracker?.onAdLoaded(event.copy(placementId = roktEvent.id))
        }
        is RoktEvent.ShowLoadingIndicator -> {
            onShouldShowLoadingIndicator?.invoke()
            eventTracker?.onShouldShowLoadingIndicator(event.copy(placementId = adDisplayConfiguration.viewName))
        }
        is RoktEvent.InitComplete -> {
        }
        is RoktEvent.PlacementInteractive -> {
            eventTracker?.onAdInteractive(event.copy(placementId = roktEvent.id))
        }
        is RoktEvent.PositiveEngagement -> {
            eventTracker?.onAdInteractive(event.copy(placementId = roktEvent.id))
        }
    }
}
