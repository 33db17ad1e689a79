/*
 * Builds the analytics payload for viewing the quick-book dialog contract, turning each nullable
 * input into one map entry. The single location feeds the business and location entries and is
 * also passed into the catalog package's metadata.
 */
package com.galrelor.connect.analytics.checkout

import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.toBusiness
import com.galrelor.connect.analytics.toLocationData
import com.galrelor.connect.analytics.toMetadata
import com.galrelor.domain.Location

data class QuickBookDialogContractViewedEvent(
    private val originView: OriginView?,
    private val originComponent: OriginComponent?,
    private val location: Location?,
    private val catalogPackage: CatalogPackage?,
    private val order: Order?
) {
    /**
     * Built once at construction and never passed through filterNullValues, so a null input leaves
     * its key in the map with a null value.
     */
    val metadata: Map<String, Any?> = mapOf(
        "origin_view" to originView?.viewName,
        "origin_component" to originComponent?.componentName,

        "catalog_package" to catalogPackage?.toMetadata(location),

        "business" to location?.toBusiness()?.metadata,
        "business_location" to location?.toLocationData()?.metadata,

        "order" to order?.metadata
    )
}
