/*
 * Sends each call to the multi-provider service when one was supplied, and otherwise straight to
 * AnalyticsApi. In direct mode, each event is rebuilt with all global properties merged into its
 * data. In multi-provider mode the event passes unchanged, because the providers add properties
 * through the lambdas given to them in AnalyticsLocator.
 */
package com.galrelor.connect.utils.analytics

import com.galrelor.analytics.AnalyticsApi
import com.galrelor.analytics.Event
import com.galrelor.analytics.provider.MultiProviderAnalyticsService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AnalyticsTrackerImpl(
    private val analyticsApi: AnalyticsApi,
    private val multiProviderService: MultiProviderAnalyticsService? = null
) : AnalyticsTracker {

    @Deprecated("Use trackAsync for coroutine support", ReplaceWith("trackAsync(event)"))
    override fun track(event: Event) {
        if (multiProviderService != null) {
            multiProviderService.send(event)
        } else {
            // Global properties are added after event.data, so a global key replaces an event
            // field with the same name.
            analyticsApi.send(
                Event(
                    event.name,
                    event.type,
                    (event.data + AnalyticsGlobalPropertiesManager.getAllGlobalProperties())
                )
            )
        }
    }

    override suspend fun trackAsync(event: Event) {
        if (multiProviderService != null) {
            multiProviderService.send(event)
        } else {
            // The properties, which read preferences and A/B state, are gathered on the IO
            // dispatcher. The send in also runs after withContext returns, back on the caller's
            // context.
            withContext(Dispatchers.IO) {
                Event(
                    event.name,
                    event.type,
                    (event.data + AnalyticsGlobalPropertiesManager.getAllGlobalProperties())
                )
            }.also {
                analyticsApi.send(it)
            }
        }
    }

    override fun trackSession(userId: String?) {
        if (multiProviderService != null) {
            multiProviderService.setUserId(userId)
        } else {
            analyticsApi.setUserId(userId)
        }
    }

    override fun stitchAlias(alias: String) {
        if (multiProviderService != null) {
            multiProviderService.setAlias(alias)
        } else {
            analyticsApi.setAlias(alias)
        }
    }
}
