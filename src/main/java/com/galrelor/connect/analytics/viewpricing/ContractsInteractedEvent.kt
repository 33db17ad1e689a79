/*
 * Adds a tapped contract package, described relative to an optional location, and its rank to the
 * base business metadata.
 */
package com.galrelor.connect.analytics.viewpricing

import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage
import com.galrelor.connect.analytics.toMetadata
import com.galrelor.domain.Location

data class ContractsInteractedEvent (
	val location: Location?,
	val catalogPackage: CatalogPackage?,
	val businessBaseData: BusinessBaseData,
	val rank: Int? = null,
){
	/**
	 * A null package leaves "catalog_package" present but null, without calling toMetadata.
	 */
	val metadata = businessBaseData.metadata.plus(
		mapOf(
			"catalog_package" to catalogPackage?.toMetadata(location),
			"rank" to rank
		)
	)
}
