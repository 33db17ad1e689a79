/*
 * Creates the single app-wide AnalyticsTracker. A production Config and the AnalyticsApi instance
 * are built when the object initializes, while the tracker itself is created lazily on first
 * access. If AnalyticsApi.getInstance yields null, a tracker that only logs is used. Otherwise,
 * A/B flags choose between Mixpanel alone and a multi-provider service covering Mixpanel and
 * Braze. The choice is made once per process, so later flag changes do not switch modes.
 */
package com.galrelor.connect.utils.analytics

import com.galrelor.ConnectApp
import com.galrelor.analytics.AnalyticsApi
import com.galrelor.analytics.Config
import com.galrelor.analytics.provider.MixpanelAnalyticsProvider
import com.galrelor.analytics.provider.MultiProviderAnalyticsService
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.utils.analytics.braze.BrazeAnalyticsProvider
import com.galrelor.framework.abvariant.ABHelperUtils

object AnalyticsLocator {

    private val appContext = ConnectApp.getInstance()
    private val analyticsConfigEnv = Config.Environment.Production
    private val logMessage: (String) -> Unit = { message -> MBLog.d("Analytics", message) }
    private val config = Config(appContext, analyticsConfigEnv, logMessage)
    /**
     * This can be null, and both analyticsTracker and getMixpanelDistinctUserId handle that case.
     * The "app" entry is the only default property given to the API.
     */
    private val analyticsApi = AnalyticsApi.getInstance(config, mapOf<String, Any>("app" to "lorrenor_app"))

    /**
     * Lazily initialized AnalyticsTracker that decides between single/multi-provider mode.
     */
    @JvmStatic
    val analyticsTracker: AnalyticsTracker by lazy {
        // The value is held as mixpanelApi because AnalyticsApi also backs the multi-provider
        // path: AnalyticsTrackerImpl keeps it even when the service handles the calls.
        analyticsApi?.let { mixpanelApi ->
            val shouldUseMultiProvider = shouldUseMultiProvider()
            val trackerImpl = if (shouldUseMultiProvider) {
                // The providers receive lambdas, so global properties are computed whenever a
                // provider invokes them rather than frozen here. Mixpanel gets base plus
                // experiment properties, while Braze gets only the base set.
                val mixpanelProvider = MixpanelAnalyticsProvider(
                    mixpanelApi,
                    globalPropertiesProvider = { AnalyticsGlobalPropertiesManager.getAllGlobalProperties() }
                )
                val brazeProvider = BrazeAnalyticsProvider(
                    globalPropertiesProvider = { AnalyticsGlobalPropertiesManager.getBaseGlobalProperties() }
                )
                val multiProviderService = MultiProviderAnalyticsService(
                    listOf(mixpanelProvider, brazeProvider)
                )
                MBLog.d(TAG, "Analytics configured with multi-provider: ${multiProviderService.getEnabledProviders()}")
                AnalyticsTrackerImpl(mixpanelApi, multiProviderService)
            }else {
                MBLog.d(TAG, "Analytics configured with Mixpanel only")
                AnalyticsTrackerImpl(mixpanelApi)
            }

            trackerImpl
        } ?: FallbackAnalyticsTrackerImpl()
    }

    @JvmStatic
    fun getMixpanelDistinctUserId(): String {
        // Returns an empty string when the analytics API could not be created.
        return analyticsApi?.getMixpanelDistinctUserId() ?: ""
    }

    /**
     * Determines whether multi-provider analytics should be used.
     */
    private fun shouldUseMultiProvider(): Boolean {
        // Any one condition is enough. The two key-match settings count only when they contain
        // non-whitespace text, so "" or " " leaves Mixpanel-only mode in place.
        return ABHelperUtils.shouldConvertAllMixpanelEventsToBraze() ||
                ABHelperUtils.getConvertExactKeyMatchMixpanelEventsToBraze().isNotBlank() ||
                ABHelperUtils.getConvertContainsKeyMatchMixpanelEventsToBraze().isNotBlank()
    }
}

/**
 * This file-level tag is used by AnalyticsLocator's logs. FallbackAnalyticsTrackerImpl shadows it
 * with its own private TAG.
 */
const val TAG = "Analytics"
