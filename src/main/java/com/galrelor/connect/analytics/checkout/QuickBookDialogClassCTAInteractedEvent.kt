/*
 * Builds the payload for a class call-to-action tapped in the quick-book dialog. It has five keys,
 * with no origin_component entry, and any null input leaves a null value under its key.
 */
package com.galrelor.connect.analytics.checkout

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.LocationData
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.toClassService
import com.galrelor.domain.ClassTypeObject

data class QuickBookDialogClassCTAInteractedEvent(
    private val originView: OriginView?,
    private val business: Business?,
    private val businessLocation: LocationData?,
    private val classTypeObject: ClassTypeObject?,
    private val order: Order?
) {
    /**
     * Uses toClassService rather than the toService conversion used by the view event, so the
     * "service" value comes from a different conversion of the same class type object.
     */
    val metadata: Map<String, Any?> = mapOf(
        "origin_view" to originView?.viewName,
        "business" to business?.metadata,
        "business_location" to businessLocation?.metadata,
        "service" to classTypeObject?.toClassService()?.metadata,
        "order" to order?.metadata
    )
}
