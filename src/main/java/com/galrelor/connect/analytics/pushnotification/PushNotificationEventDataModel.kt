/*
 * Builds the event data for push-permission events, putting the origin component's name under
 * origin_component and filtering the map once when constructed.
 */
package com.galrelor.connect.analytics.pushnotification

import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.filterNullValues

data class PushNotificationEventDataModel(
    val originComponent: OriginComponent? = null
) {
    val metadata: Map<String, Any?> = mapOf(
        "origin_component" to originComponent?.componentName
    ).filterNullValues()
}
