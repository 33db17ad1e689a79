/*
 * Reports views of, and button taps on, the app's custom push-permission popup and the system one
 * through the tracker held by AnalyticsLocator. Every public method funnels into
 * trackNotificationEvent, which wraps the optional origin component in a
 * PushNotificationEventDataModel.
 */
package com.galrelor.connect.analytics.pushnotification

import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.filterNullValues
import com.galrelor.connect.utils.analytics.AnalyticsLocator

object PushNotificationEventTracker {
    /**
     * Popup views pass no origin component, leaving origin_component null.
     */
    fun trackCustomPushPermissionDialogView() {
        trackNotificationEvent(name = "custom_push_permission_popup", type = EventType.ComponentViewed)
    }

    /**
     * Accept and reject taps use the same event names for both popups; only the origin component
     * tells a custom popup tap from a system one.
     */
    fun trackCustomPushPermissionAcceptance() {
        trackNotificationEvent(
            name = "accept_button",
            type = EventType.Click,
            originComponent = OriginComponent.CUSTOM_PUSH_PERMISSION_POPUP
        )
    }

    fun trackCustomPushPermissionRejection() {
        trackNotificationEvent(
            name = "reject_button",
            type = EventType.Click,
            originComponent = OriginComponent.CUSTOM_PUSH_PERMISSION_POPUP
        )
    }

    fun trackSystemPushPermissionDialogView() {
        trackNotificationEvent(name = "system_push_permission_popup", type = EventType.ComponentViewed)
    }

    fun trackSystemPushPermissionAcceptance() {
        trackNotificationEvent(
            name = "accept_button",
            type = EventType.Click,
            originComponent = OriginComponent.SYSTEM_PUSH_PERMISSION_POPUP
        )
    }

    fun trackSystemPushPermissionRejection() {
        trackNotificationEvent(
            name = "reject_button",
            type = EventType.Click,
            originComponent = OriginComponent.SYSTEM_PUSH_PERMISSION_POPUP
        )
    }

    private fun trackNotificationEvent(
        name: String,
        type: EventType,
        originComponent: OriginComponent? = null
    ) {
        // The metadata was already filtered inside the data model and is passed through
        // filterNullValues a second time here.
        AnalyticsLocator.analyticsTracker.track(
            Event(
                name = name,
                type = type,
                data = PushNotificationEventDataModel(originComponent = originComponent).metadata.filterNullValues()
            )
        )
    }
}
