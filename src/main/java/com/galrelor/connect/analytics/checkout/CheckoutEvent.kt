/*
 * Builds the property map for a checkout analytics event from its origin, business, line items,
 * order, purchase flags and contract. Each nested object contributes its own metadata map.
 */
package com.galrelor.connect.analytics.checkout

import com.galrelor.connect.analytics.Business
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.filterNullValues

/**
 * Checkout analytics event; [metadata] holds its properties with null values removed.
 */
data class CheckoutEvent(
    val originView: OriginView?,
    val originComponent: OriginComponent?,
    val business: Business,
    val items: List<Item> = emptyList(),
    val order: Order? = null,
    val firstTimePurchase: Boolean? = null,
    val isRWCC: Boolean = false,
    val purchaseType: ItemType? = null,
    val contract: Contract? = null
) {
    /**
     * Rebuilt on every access, with no caching. An empty items list still produces an empty list
     * entry, and is_reserve_with_credit_card is always present because isRWCC is non-null.
     */
    val metadata: Map<String, Any?>
        get() {
            val itemsMetadata = items.map { it.metadata }

            // A null purchaseType becomes an empty string rather than null, so the purchase_type
            // key survives null filtering.
            return mapOf(
                "origin_view" to originView?.viewName,
                "origin_component" to originComponent?.componentName,
                "business" to business.metadata,
                "items" to itemsMetadata,
                "order" to order?.metadata,
                "first_time_purchase" to firstTimePurchase,
                "is_reserve_with_credit_card" to isRWCC,
                "purchase_type" to (purchaseType?.type ?: ""),
                "contract" to contract?.metadata
            ).filterNullValues()
        }
}
