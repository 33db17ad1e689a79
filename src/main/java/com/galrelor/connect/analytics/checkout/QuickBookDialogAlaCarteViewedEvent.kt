/*
 * Produces the same kind of metadata map as the call-to-action event, but adds the origin
 * component's name under its own key. Each nullable input feeds exactly the keys derived from it,
 * and the map is fixed at construction.
 */
package com.galrelor.connect.analytics.checkout

import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.toBusiness
import com.galrelor.connect.analytics.toLocationData
import com.galrelor.connect.analytics.toMetadata
import com.galrelor.connect.utils.PaymentUtils
import com.galrelor.domain.Location
import com.galrelor.domain.pos.util.CartItemUtil

data class QuickBookDialogAlaCarteViewedEvent(
    private val originView: OriginView?,
    private val originComponent: OriginComponent?,
    private val location: Location?,
    private val catalogItem: CatalogItem?,
    private val order: Order?
) {
    /**
     * mapOf keeps insertion order, so iterating this map yields catalog_item before business,
     * unlike the sibling event, though lookups by key are unaffected.
     */
    val metadata: Map<String, Any?> = mapOf(
        "origin_view" to originView?.viewName,
        "origin_component" to originComponent?.componentName,
        "catalog_item" to catalogItem?.let {
            val price = CartItemUtil.getItemOnlinePrice(it)
            // A missing location changes only the locale passed here; the item metadata is still
            // built whenever a catalog item exists.
            val currency = PaymentUtils.getFormattedCurrency(price, location?.locale, true)
            it.toMetadata(currency)
        },
        "business" to location?.toBusiness()?.metadata,
        "business_location" to location?.toLocationData()?.metadata,
        "order" to order?.metadata
    )
}
