/*
 * Bundles the survey context into a data class whose metadata map is built once at construction,
 * nesting the metadata of the business, the order and each item.
 */
package com.galrelor.connect.analytics.attribution

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.filterNullValues
import com.galrelor.connect.analytics.checkout.Item
import com.galrelor.connect.analytics.checkout.Order
import com.galrelor.connect.utils.api.gateway.model.AttributionType

data class AttributionSurveySubmitEvent(
    val business: Business? = null,
    val items: List<Item>? = null,
    val order: Order? = null,
    val firstTimePurchase: Boolean? = null,
    val attributionType: AttributionType? = null
) {
    /**
     * The attribution type is stored by its value, and the finished map passes through
     * filterNullValues.
     */
    val metadata: Map<String, Any?> = mapOf(
        "business" to business?.metadata,
        "items" to items?.map { it.metadata },
        "order" to order?.metadata,
        "first_time_purchase" to firstTimePurchase,
        "attribution_type" to attributionType?.value
    ).filterNullValues()
}
