/*
 * Adds studio_id, location_id and inventory_source to inherited row-tap metadata for taps on
 * location-backed items.
 */
package com.galrelor.connect.home.analytics

sealed interface LocationItemClickEvent : RowItemClickEvent {
    val studioId: Int?
    val locationId: Int?
    val inventorySource: String?

    override val metadata: Map<String, Any?>
        get() = super.metadata + mapOf(
            "studio_id" to studioId,
            "location_id" to locationId,
            "inventory_source" to inventorySource
        )
}
