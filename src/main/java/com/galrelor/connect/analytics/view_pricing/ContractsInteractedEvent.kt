/*
 * Analytics event for a contract package interaction: it extends the base context's metadata with
 * the package, built with the given location, and a rank; a null package maps to a null value.
 */
package com.galrelor.connect.analytics.view_pricing

import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage
import com.galrelor.connect.analytics.toMetadata
import com.galrelor.domain.Location

data class ContractsInteractedEvent(
    val location: Location?,
    val catalogPackage: CatalogPackage?,
    val businessBaseData: BusinessBaseData,
    val rank: Int? = null
) {

    val metadata: Map<String, Any?> = businessBaseData.metadata + mapOf(
        "catalog_package" to catalogPackage?.toMetadata(location),
        "rank" to rank,
    )
}
