package com.galrelor.analytics.mixpanel

/***
 * Represents a Mixpanel *event type* to be tracked.
 */
interface EventType {
    /***
     * Override with different values for each appropriate type.
     */
    val label: String
}
