/*
 * Describes a viewed appointment as an analytics metadata map that combines origin, business,
 * location, the visited appointment type and optional staff, each nested as its own metadata.
 */
package com.galrelor.connect.analytics.appointment

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.toMetadata
import com.galrelor.domain.AppointmentTypeVisit
import com.galrelor.domain.Staff

data class AppointmentDetailsViewedEvent(
    val appointmentVisit: AppointmentTypeVisit,
    val originView: OriginView?,
    val originComponent: OriginComponent?,
    val business: Business?,
    val businessLocation: LocationData?,
    val staff: Staff?,
) {
    /**
     * Only appointmentVisit is non-null, so "service" always holds its toMetadata result; missing
     * origin, business, location or staff give null values, but all six keys stay present.
     */
    val metadata: Map<String, Any?> = mapOf(
        "origin_view" to originView?.viewName,
        "origin_component" to originComponent?.componentName,
        "business" to business?.metadata,
        "business_location" to businessLocation?.metadata,
        "service" to appointmentVisit.toMetadata(),
        "staff" to staff?.toMetadata()
    )
}
