/*
 * Sends app feedback dialog analytics events through the shared tracker. Each method builds an
 * AppFeedbackDialogData, filters null values out of its metadata, and wraps the result in an
 * Event. The viewed method sends a screen-view under a fixed name, and the interacted method sends
 * a click named by the caller's key. Both are @JvmStatic, so Java code can call them on the object
 * directly.
 */
package com.galrelor.connect.analytics.rokt

import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.filterNullValues
import com.galrelor.connect.utils.analytics.AnalyticsLocator

object AppFeedbackDialogEventTracker {
    @JvmStatic
    fun trackAppFeedbackViewedEvent(
        originView: OriginView,
        isRoktAdEnabled: Boolean? = null
    ) {
        // The viewed event always sets the origin component to LIST_ITEM.
        val appFeedbackDialogData = AppFeedbackDialogData(
            originView = originView,
            originComponent = OriginComponent.LIST_ITEM,
            isRoktAdEnabled = isRoktAdEnabled
        )
        AnalyticsLocator.analyticsTracker.track(
                Event(
                    "app_rating_popup",
                    EventType.ScreenViewed,
                    appFeedbackDialogData.metadata.filterNullValues()
                )
            )
    }

    @JvmStatic
    fun trackAppFeedbackInteractedEvent(
        key: String,
        originView: OriginView,
        isRoktAdEnabled: Boolean? = null
    ) {
        // The origin component is left null here, unlike in the viewed event, so the
        // origin_component entry is null before filterNullValues runs.
        val appFeedbackDialogData = AppFeedbackDialogData(
            originView = originView,
            isRoktAdEnabled = isRoktAdEnabled
        )
        AnalyticsLocator.analyticsTracker.track(
                Event(
                    key,
                    EventType.Click,
                    appFeedbackDialogData.metadata.filterNullValues()
                )
            )
    }
}
