/*
 * Contract for a click event: a name plus metadata, whose values may be null and which defaults to
 * an empty map.
 */
package com.galrelor.connect.utils.analytics

interface AnalyticsClickEvent {
    val eventName: String
    val metadata: Map<String, Any?>
        get() = emptyMap()
}
