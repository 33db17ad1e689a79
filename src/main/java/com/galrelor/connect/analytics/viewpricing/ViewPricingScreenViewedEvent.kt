/*
 * Builds the analytics payload for a pricing screen view. The map is computed once, when the
 * object is created, so later reads never recompute it. It holds origin names, business and
 * location metadata, and a nested map of service counts.
 */
package com.galrelor.connect.analytics.viewpricing

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView

data class ViewPricingScreenViewedEvent(
    val originView: OriginView?,
    val originComponent: OriginComponent? = null,
    val business: Business? = null,
    val businessLocation: LocationData? = null,
    val appointmentCategoriesCount: Int? = null,
    val classCategoriesCount: Int? = null,
    val contractsCount: Int? = null

) {
    /**
     * Top-level keys are kept even when their value is null, and only the nested map drops nulls.
     * With all three counts null, "service_availability" maps to an empty map; with only
     * contractsCount = 3, it holds just "contracts_count" to 3.
     */
    val metadata: Map<String, Any?> = mapOf(
        "origin_view" to originView?.viewName,
        "origin_component" to originComponent?.componentName,
        "business" to business?.metadata,
        "business_location" to businessLocation?.metadata,
        "service_availability" to mapOf(
            "appointment_categories_count" to appointmentCategoriesCount,
            "class_categories_count" to classCategoriesCount,
            "contracts_count" to contractsCount
        ).filterValues { it != null } // This will remove entries where the value is null

    )
}
