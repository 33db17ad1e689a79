/*
 * Builds the analytics metadata map for the app feedback dialog: each constructor value goes under
 * a fixed snake_case key, and null values stay in the map for the caller to filter.
 */
package com.galrelor.connect.analytics.rokt

import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.framework.abvariant.ABHelperUtils

data class AppFeedbackDialogData(
    val originView: OriginView,
    val originComponent: OriginComponent? = null,
    val isRoktAdEnabled: Boolean? = null,
    val isRoktAdEnabledForConsumer: Boolean = ABHelperUtils.showAdsOnFullScreenConfirmation()
) {
    val metadata: Map<String, Any?> = mapOf(
        "origin_view" to originView.viewName,
        "origin_component" to originComponent?.componentName,
        "is_rokt_ad_enabled" to isRoktAdEnabled,
        "is_rokt_ad_enabled_for_consumer" to isRoktAdEnabledForConsumer
    )
}
