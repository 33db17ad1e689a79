/*
 * Sends a named custom event straight to Braze, skipping the Event conversion, renaming,
 * flattening and include-list check. Both the Braze and Braze-only AB flags must be on, and the
 * exclude list is matched against the raw name given. Failures are recorded as handled exceptions.
 */
package com.galrelor.connect.utils.analytics.braze

import com.braze.Braze
import com.galrelor.ConnectApp
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.analytics.getCommonAnalyticsMetadata
import com.galrelor.connect.utils.BreadcrumbsUtils
import com.galrelor.framework.abvariant.ABHelperUtils

object BrazeAnalyticsTracker {
    private const val TAG = "BrazeAnalyticsTracker"

    fun sendEvent(eventName: String, properties: Map<String, Any> = emptyMap()) {
        // Check if Braze events are enabled
        if (!ABHelperUtils.shouldSendBrazeEvents()) {
            return
        }

        // Check if Braze-only events are enabled
        if (!ABHelperUtils.shouldSendBrazeOnlyEvents()) {
            return
        }

        // Check if event is explicitly excluded using the same logic as BrazeEventConverter
        if (BrazeEventConverter.isEventExcluded(eventName)) {
            return
        }

        // Common metadata overrides caller properties with the same key, and null-valued entries
        // are dropped; nested maps or lists are not flattened and reach Braze as their toString
        // text.
        try {
            // Create enhanced properties with metadata
            val enhancedProperties = (properties + getCommonAnalyticsMetadata()).mapNotNull { (k, v) -> v?.let { k to it } }.toMap()

            MBLog.d(TAG, "Sending Braze event: $eventName with properties: $enhancedProperties")

            val brazeProperties = BrazeEventConverter.convertToBrazeProperties(enhancedProperties)

            val braze = Braze.getInstance(ConnectApp.getInstance())
            braze.logCustomEvent(eventName, brazeProperties)

        } catch (e: Exception) {
            BreadcrumbsUtils.recordHandledException(e, "Failed to send Braze event: $eventName")
        }
    }
}
