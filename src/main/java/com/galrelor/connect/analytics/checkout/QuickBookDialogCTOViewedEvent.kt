/*
 * Builds the quick-book dialog view payload for a class type object, using the same six keys as
 * the appointment view event. Missing inputs give null values, and every key stays in the map.
 */
package com.galrelor.connect.analytics.checkout

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.toService
import com.galrelor.domain.ClassTypeObject

data class QuickBookDialogCTOViewedEvent(
    private val originView: OriginView?,
    private val originComponent: OriginComponent?,
    private val business: Business?,
    private val businessLocation: LocationData?,
    private val classTypeObject: ClassTypeObject?,
    private val order: Order?
) {
    /**
     * The class type object is converted with toService before its metadata is read. If the object
     * is null, or the conversion yields null, the "service" value is null.
     */
    val metadata: Map<String, Any?> = mapOf(
        "origin_view" to originView?.viewName,
        "origin_component" to originComponent?.componentName,
        "service" to classTypeObject?.toService()?.metadata,
        "business" to business?.metadata,
        "business_location" to businessLocation?.metadata,
        "order" to order?.metadata
    )
}
