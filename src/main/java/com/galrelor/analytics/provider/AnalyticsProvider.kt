package com.galrelor.analytics.provider

import com.galrelor.analytics.Event

/**
 * Common interface for all analytics providers
 */
interface AnalyticsProvider {
    /**
     * Get the human-readable name of this provider
     */
    fun getProviderName(): String
    
    /**
     * Send an analytics event to this provider
     */
    fun send(event: Event)
    
    /**
     * Set any additional identifying information
     */
    fun setAlias(alias: String?)
    
    /**
     * Set the current user's unique identifier
     */
    fun setUserId(userId: String?)
}
