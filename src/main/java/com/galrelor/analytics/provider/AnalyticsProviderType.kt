package com.galrelor.analytics.provider

/**
 * Supported analytics provider types
 */
enum class AnalyticsProviderType(
    val providerName: String
) {
    /**
     * These display names are what getEnabledProviders reports for each provider.
     */
    MIXPANEL("Mixpanel"),
    BRAZE("Braze")
}
