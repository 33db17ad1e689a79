package com.galrelor.connect.analytics.widget

import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.connect.utils.analytics.AnalyticsLocator

/**
 * Tracks when the widget is enabled
 */
fun trackWidgetEnabled() {
    // Enabling is reported as a screen view of "widget", not as an action.
    AnalyticsLocator.analyticsTracker.track(Event("widget", EventType.ScreenViewed))
}

/**
 * Tracks when the widget is reloaded
 */
fun trackWidgetReloaded() {
    AnalyticsLocator.analyticsTracker.track(Event("widget_reloaded", EventType.ActionStarted))
}
