/*
 * Assembles a string-keyed metadata map from an optional origin view, location, catalog item and
 * order, computed once when the data class is built. Any input may be null; a null input keeps its
 * key in the map with a null value rather than dropping it.
 */
package com.galrelor.connect.analytics.checkout

import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.toBusiness
import com.galrelor.connect.analytics.toLocationData
import com.galrelor.connect.analytics.toMetadata
import com.galrelor.connect.utils.PaymentUtils
import com.galrelor.domain.Location
import com.galrelor.domain.pos.util.CartItemUtil

data class QuickBookDialogAlaCarteCTAInteractedEvent(
    private val originView: OriginView?,
    private val location: Location?,
    private val catalogItem: CatalogItem?,
    private val order: Order?
) {
    val metadata: Map<String, Any?> = mapOf(
        "origin_view" to originView?.viewName,
        "business" to location?.toBusiness()?.metadata,
        "business_location" to location?.toLocationData()?.metadata,
        "catalog_item" to catalogItem?.let {
            val price = CartItemUtil.getItemOnlinePrice(it)
            // The item's online price is formatted with the location's locale; a null location
            // still formats, just with a null locale.
            val currency = PaymentUtils.getFormattedCurrency(price, location?.locale, true)
            it.toMetadata(currency)
        },
        "order" to order?.metadata
    )
}
