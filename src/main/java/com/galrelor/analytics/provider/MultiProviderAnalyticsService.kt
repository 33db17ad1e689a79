package com.galrelor.analytics.provider

import com.galrelor.analytics.Event
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Handles analytics services from different providers
 */
class MultiProviderAnalyticsService(
    private val providers: List<AnalyticsProvider>
) {
    
    /**
     * SupervisorJob keeps the scope alive if one launched send fails, so later events still go
     * out.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    
    /**
     * Send an analytics event to all providers
     */
    fun send(event: Event) {
        // Delivery is asynchronous: send returns at once, and a setAlias or setUserId called
        // afterwards can reach providers before this event.
        scope.launch {
            providers.forEach { provider ->
                try {
                    // Providers run one after another in list order; catching Exception means a
                    // failure skips only that provider.
                    provider.send(event)
                } catch (e: Exception) {
                    // Provider errors are swallowed to prevent failing the entire chain
                }
            }
        }
    }
    
    /**
     * Set alias for all providers
     */
    fun setAlias(alias: String?) {
        executeWithProviders { provider ->
            provider.setAlias(alias)
        }
    }
    
    /**
     * Set user ID for all providers
     */
    fun setUserId(userId: String?) {
        executeWithProviders { provider ->
            provider.setUserId(userId)
        }
    }
    
    /**
     * Get names of enabled providers
     */
    fun getEnabledProviders(): List<String> = providers.map { it.getProviderName() }
    
    /**
     * Execute an action with the given providers
     */
    private fun executeWithProviders(
        providers: List<AnalyticsProvider> = this.providers,
        action: (AnalyticsProvider) -> Unit
    ) {
        providers.forEach { provider ->
            try {
                action(provider)
            } catch (e: Exception) {
                // Provider errors are swallowed to prevent failing the entire chain
            }
        }
    }
}
