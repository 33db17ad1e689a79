package com.lorrenor.featurecheckout.application.performance

/**
 * Use track when the duration is already known; otherwise pair startTracking and stopTracking
 * under the same tag.
 */
interface CheckoutPerformanceTracker {

    /**
     * Tracks performance metrics
     */
    fun track(
        tag: String,
        properties: Map<String, Any> = emptyMap(),
        time: Long
    )

    /**
     * Starts performance tracking in case you need to track a wider action
     */
    fun startTracking(tag: String, properties: Map<String, Any> = emptyMap())

    /**
     * Stops performance tracking in case you need to track a wider action
     */
    fun stopTracking(tag: String)


}
