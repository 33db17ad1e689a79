/*
 * Forwards events, aliases and user IDs to an AnalyticsApi, and adds global properties, fetched
 * fresh on every send, to each event before forwarding it.
 */
package com.galrelor.analytics.provider

import com.galrelor.analytics.AnalyticsApi
import com.galrelor.analytics.Event

/**
 * Wrapper for Mixpanel analytics implementation
 */
class MixpanelAnalyticsProvider(
    private val analyticsApi: AnalyticsApi,
    private val globalPropertiesProvider: () -> Map<String, Any>
) : AnalyticsProvider {
    
    override fun getProviderName(): String = AnalyticsProviderType.MIXPANEL.providerName
    
    /**
     * Global properties are added after the event's data, so a shared key takes the global value:
     * data {screen=home} with global {screen=app} sends screen=app.
     */
    override fun send(event: Event) {
        // Merge global properties with event data
        val enrichedEvent = Event(
            event.name,
            event.type,
            event.data + globalPropertiesProvider()
        )
        analyticsApi.send(enrichedEvent)
    }
    
    override fun setAlias(alias: String?) {
        analyticsApi.setAlias(alias)
    }
    
    override fun setUserId(userId: String?) {
        analyticsApi.setUserId(userId)
    }
}
