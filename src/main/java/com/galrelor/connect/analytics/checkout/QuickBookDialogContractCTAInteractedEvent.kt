/*
 * Builds the payload for a contract call-to-action tapped in the quick-book dialog. One Location
 * supplies both the business and the business-location entries, and the package metadata sits
 * under "catalog_package" instead of "service".
 */
package com.galrelor.connect.analytics.checkout

import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.toBusiness
import com.galrelor.connect.analytics.toLocationData
import com.galrelor.connect.analytics.toMetadata
import com.galrelor.domain.Location

data class QuickBookDialogContractCTAInteractedEvent(
    private val originView: OriginView?,
    private val location: Location?,
    private val catalogPackage: CatalogPackage?,
    private val order: Order?
) {
    /**
     * A null location makes both business entries null. The same location, even if null, is passed
     * to catalogPackage's toMetadata.
     */
    val metadata: Map<String, Any?> = mapOf(
        "origin_view" to originView?.viewName,
        "business" to location?.toBusiness()?.metadata,
        "business_location" to location?.toLocationData()?.metadata,
        "catalog_package" to catalogPackage?.toMetadata(location),
        "order" to order?.metadata
    )
}
