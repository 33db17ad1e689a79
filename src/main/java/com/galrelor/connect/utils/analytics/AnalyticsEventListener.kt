/*
 * Generic listener that gets both impression events and click events, each typed by its own
 * parameter.
 */
package com.galrelor.connect.utils.analytics

interface AnalyticsEventListener<Impression : AnalyticsImpressionEvent, Click : AnalyticsClickEvent> {
    fun onImpression(event: Impression)
    fun onClick(event: Click)
}
