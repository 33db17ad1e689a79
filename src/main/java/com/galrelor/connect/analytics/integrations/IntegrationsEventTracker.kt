package com.galrelor.connect.analytics.integrations

import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.connect.utils.analytics.AnalyticsLocator

object IntegrationsEventTracker {
    @JvmStatic
    fun trackIntegrationClick(integration: String) {
        val event = Event(
            key = integration,
            eventType = EventType.Click,
            metadata = emptyMap(),
        )
        AnalyticsLocator.analyticsTracker.track(event)
    }

    fun trackGoogleFitDataReceived() {
        val event = Event(key = "google_fit", eventType = EventType.ActionSuccess, metadata = emptyMap())
        AnalyticsLocator.analyticsTracker.track(event)
    }

    fun trackGoogleFitDataFetchFailed(error: Throwable? = null) {
        // With no error the metadata is empty. A null message falls back to toString() so the
        // failure is still described.
        val metadata = error?.let { mapOf("error_message" to (it.message ?: it.toString())) } ?: emptyMap()
        val event = Event(key = "google_fit", eventType = EventType.ActionFailed, metadata = metadata)
        AnalyticsLocator.analyticsTracker.track(event)
    }
}
