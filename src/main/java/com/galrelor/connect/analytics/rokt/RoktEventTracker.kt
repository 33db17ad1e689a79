/*
 * Reports ad lifecycle events to the analytics tracker: viewed, interacted, action failed and
 * action completed. Each method converts the Location into business and location data, packs these
 * with its arguments into RoktEventData, and logs the filtered metadata at debug level. It then
 * sends that metadata as an event named rokt_ad, whose EventType tells the four apart. No state is
 * kept between calls.
 */
package com.galrelor.connect.analytics.rokt

import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.analytics.filterNullValues
import com.galrelor.connect.analytics.toBusiness
import com.galrelor.connect.analytics.toLocationData
import com.galrelor.connect.utils.analytics.AnalyticsLocator
import com.galrelor.domain.Location

object RoktEventTracker {

    /**
     * Sends a ScreenViewed event. Unlike the other three methods, it takes confirmationFlow before
     * transactionType, so callers passing arguments by position must keep this order.
     */
    fun trackRoktAdViewedEvent(
        location: Location,
        confirmationFlow: RoktConfirmationFlow,
        transactionType: TransactionType,
        placementId: String,
        locationClassification: String?,
        isRoktAdEnabled: Boolean?,
        isRoktAdEnabledForConsumer: Boolean?,
    ) {
        // locationClassification is passed into the business data, which also supplies the
        // location_classification, location_id and customer_id keys of the metadata.
        val business = location.toBusiness(locationClassification)
        val businessLocation = location.toLocationData()
        // originView falls back to POST_TRANSACTION_CONFIRMATION and isAttributionSurveyPresented
        // to false, while confirmation screen, interaction type and sale id stay null.
        val eventData = RoktEventData(
            transactionType = transactionType,
            confirmationFlow = confirmationFlow,
            placementId = placementId,
            business = business,
            businessLocation = businessLocation,
            isRoktAdEnabled = isRoktAdEnabled,
            isRoktAdEnabledForConsumer = isRoktAdEnabledForConsumer
        )
        // The filtered metadata is built twice, once for this log line and once for the event.
        MBLog.d("Rokt viewed", eventData.metadata.filterNullValues().toString())
        // The tracker is read through AnalyticsLocator on each call, so whichever tracker is in
        // place at call time receives the event.
        AnalyticsLocator.analyticsTracker.track(
            Event(
                "rokt_ad",
                EventType.ScreenViewed,
                eventData.metadata.filterNullValues()
            )
        )
    }

    /**
     * Sends a Click event; of the four methods, only this one carries interactionType.
     */
    fun trackRoktAdInteractedEvent(
        location: Location,
        transactionType: TransactionType,
        confirmationFlow: RoktConfirmationFlow,
        interactionType: InteractionType,
        placementId: String,
        locationClassification: String?,
        isRoktAdEnabled: Boolean?,
        isRoktAdEnabledForConsumer: Boolean?
    ) {
        val business = location.toBusiness(locationClassification)
        val businessLocation = location.toLocationData()
        val eventData = RoktEventData(
            transactionType = transactionType,
            confirmationFlow = confirmationFlow,
            placementId = placementId,
            interactionType = interactionType,
            business = business,
            businessLocation = businessLocation,
            isRoktAdEnabled = isRoktAdEnabled,
            isRoktAdEnabledForConsumer = isRoktAdEnabledForConsumer
        )
        MBLog.d("Rokt interacted", eventData.metadata.filterNullValues().toString())
        AnalyticsLocator.analyticsTracker.track(
            Event(
                "rokt_ad",
                EventType.Click,
                eventData.metadata.filterNullValues()
            )
        )
    }

    /**
     * Sends an ActionFailed event. It takes no placement id, so placement_id stays null in its
     * metadata.
     */
    fun trackRoktAdActionFailedEvent(
        location: Location,
        transactionType: TransactionType,
        confirmationFlow: RoktConfirmationFlow,
        locationClassification: String?,
        isRoktAdEnabled: Boolean?,
        isRoktAdEnabledForConsumer: Boolean?
    ) {
        val business = location.toBusiness(locationClassification)
        val businessLocation = location.toLocationData()
        val eventData = RoktEventData(
            transactionType = transactionType,
            confirmationFlow = confirmationFlow,
            business = business,
            businessLocation = businessLocation,
            isRoktAdEnabled = isRoktAdEnabled,
            isRoktAdEnabledForConsumer = isRoktAdEnabledForConsumer
        )
        MBLog.d("Rokt failed", eventData.metadata.filterNullValues().toString())
        AnalyticsLocator.analyticsTracker.track(
            Event(
                "rokt_ad",
                EventType.ActionFailed,
                eventData.metadata.filterNullValues()
            )
        )
    }

    /**
     * Sends an ActionSuccess event with the same fields as the viewed event.
     */
    fun trackRoktAdActionCompletedEvent(
        location: Location,
        transactionType: TransactionType,
        confirmationFlow: RoktConfirmationFlow,
        placementId: String,
        locationClassification: String?,
        isRoktAdEnabled: Boolean?,
        isRoktAdEnabledForConsumer: Boolean?
    ) {
        val business = location.toBusiness(locationClassification)
        val businessLocation = location.toLocationData()
        val eventData = RoktEventData(
            transactionType = transactionType,
            confirmationFlow = confirmationFlow,
            placementId = placementId,
            business = business,
            businessLocation = businessLocation,
            isRoktAdEnabled = isRoktAdEnabled,
            isRoktAdEnabledForConsumer = isRoktAdEnabledForConsumer
        )
        MBLog.d("Rokt success", eventData.metadata.filterNullValues().toString())
        AnalyticsLocator.analyticsTracker.track(
            Event(
                "rokt_ad",
                EventType.ActionSuccess,
                eventData.metadata.filterNullValues()
            )
        )
    }

}
