/*
 * Forwards generic analytics events to Braze as custom events when the Braze AB flag is on. Each
 * event is merged with global properties, converted by BrazeEventConverter into a renamed,
 * flattened BrazeEvent, filtered by the include and exclude lists, and logged through the Braze
 * singleton; exceptions are recorded as handled breadcrumbs and never propagate.
 */
package com.galrelor.connect.utils.analytics.braze

import com.braze.Braze
import com.galrelor.ConnectApp
import com.galrelor.analytics.Event
import com.galrelor.analytics.provider.AnalyticsProvider
import com.galrelor.analytics.provider.AnalyticsProviderType
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.utils.BreadcrumbsUtils
import com.galrelor.framework.abvariant.ABHelperUtils

class BrazeAnalyticsProvider(
    private val globalPropertiesProvider: () -> Map<String, Any>
) : AnalyticsProvider {

    private val tag = "BrazeAnalyticsProvider"

    override fun send(event: Event) {
        if (!ABHelperUtils.shouldSendBrazeEvents()) {
            return
        }

        try {
            // Create enhanced event with global properties
            val enhancedData = event.data + globalPropertiesProvider()
            // On key clashes the global properties win, since + keeps the right-hand value: event
            // {screen=a} plus global {screen=b} gives screen=b.
            val enhancedEvent = Event(event.name, event.type, enhancedData)

            // Transform to BrazeEvent using the converter
            val brazeEvent = BrazeEventConverter.transformToBrazeEvent(enhancedEvent)

            // Check if event should be included
            if (!BrazeEventConverter.isEventIncluded(brazeEvent.name)) {
                return
            }

            // Check if event is explicitly excluded
            if (BrazeEventConverter.isEventExcluded(brazeEvent.name)) {
                // Both checks use the suffixed name, so search with Click is matched as
                // search_interacted; an event on both lists is dropped.
                return
            }

            MBLog.d(tag, "Sending Braze event: ${brazeEvent.name} with properties: ${brazeEvent.properties}")

            val brazeProperties = BrazeEventConverter.convertToBrazeProperties(brazeEvent.properties)

            val braze = Braze.getInstance(ConnectApp.getInstance())
            braze.logCustomEvent(brazeEvent.name, brazeProperties)

        } catch (e: Exception) {
            // Reports the incoming event's name and type, not the converted name.
            BreadcrumbsUtils.recordHandledException(e, "Failed to send event to Braze: ${event.name}", mapOf(
                "event_name" to event.name,
                "event_type" to event.type.name,
                "provider" to "BrazeAnalyticsProvider"
            ))
        }
    }

    override fun getProviderName(): String = AnalyticsProviderType.BRAZE.providerName

    override fun setAlias(alias: String?) {
    }

    override fun setUserId(userId: String?) {
    }
}
