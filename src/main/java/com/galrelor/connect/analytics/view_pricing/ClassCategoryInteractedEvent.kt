/*
 * Analytics event for a service-category interaction; its metadata is the base context's map plus
 * the category and the rank, with a null rank still kept as a key.
 */
package com.galrelor.connect.analytics.view_pricing

import com.galrelor.connect.analytics.toMetadata
import com.galrelor.domain.ServiceCategory

data class ClassCategoryInteractedEvent(
    val serviceCategory: ServiceCategory,
    val viewPricingEvent: BusinessBaseData,
    val rank: Int? = null
) {
    val metadata = viewPricingEvent.metadata + mapOf(
        "service_category" to serviceCategory.toMetadata(),
        "rank" to rank
    )
}
