/*
 * Exposes one lazily created, process-wide AnalyticsService that forwards every call to a shared
 * AnalyticsLogger. Both singletons use double-checked locking, so config and superProperties count
 * only until the instance exists.
 */
package com.galrelor.analytics

import analytics.events.AnalyticsLogger
import kotlinx.coroutines.Dispatchers

class AnalyticsApi private constructor(
    config: Config,
    superProperties: Map<String, Any>? = null,
    service: AnalyticsService = AnalyticsLogger.instance
        ?: synchronized(AnalyticsLogger) {
            AnalyticsLogger.instance ?: AnalyticsLogger(
                config,
                superProperties,
                Dispatchers.Default
            ).also {
                AnalyticsLogger.instance = it
            }
        }
) : AnalyticsService by service {
    companion object {
        @Volatile
        private var instance: AnalyticsApi? = null

        fun getInstance(config: Config? = null, superProperties: Map<String, Any>? = null): AnalyticsApi? =
            instance ?: synchronized(this) {
                // Returns null while no instance exists and config is null, so the first
                // successful call must pass a config.
                instance ?: config?.let { AnalyticsApi(it, superProperties) }?.also { instance = it }
            }
    }
}
