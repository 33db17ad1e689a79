/*
 * Contract for an impression event: a name plus metadata with non-null values, empty by default.
 */
package com.galrelor.connect.utils.analytics

interface AnalyticsImpressionEvent {
    val eventName: String
    val metadata: Map<String, Any>
        get() = emptyMap()
}
