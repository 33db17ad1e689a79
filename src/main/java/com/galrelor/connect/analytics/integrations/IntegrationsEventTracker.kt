/*
 * Builds analytics events for integrations and hands each one to the shared tracker from
 * AnalyticsLocator. A click event is named after the integration, while success and failure events
 * are both sent under the google_fit name.
 */
package com.galrelor.connect.analytics.integrations

import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.connect.utils.analytics.AnalyticsLocator

object IntegrationsEventTracker {
    @JvmStatic
    fun trackIntegrationClick(integration: String) {
        val event = Event(
            name = integration,
            type = EventType.Click,
            data = emptyMap(),
        )
        AnalyticsLocator.analyticsTracker.track(event)
    }

    fun trackGoogleFitDataReceived() {
        val event = Event(name = "google_fit", type = EventType.ActionSuccess, data = emptyMap())
        AnalyticsLocator.analyticsTracker.track(event)
    }

    fun trackGoogleFitDataFetchFailed(error: Throwable? = null) {
        // With an error, the metadata holds its message, or its toString() when the message is
        // null; without an error the metadata is empty.
        val metadata = error?.let { mapOf("error_message" to (it.message ?: it.toString())) } ?: emptyMap()
        val event = Event(name = "google_fit", type = EventType.ActionFailed, data = metadata)
        AnalyticsLocator.analyticsTracker.track(event)
    }
}
