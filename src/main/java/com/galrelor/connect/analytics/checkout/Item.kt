package com.galrelor.connect.analytics.checkout

import com.galrelor.connect.analytics.filterNullValues
import java.math.BigDecimal

/**
 * An item is a library of services or schedulable inventory offered by a business.
 * This includes packages, classes, etc.
 *
 * @property id an identifier that points to the item.
 * @property name name of the item.
 * @property itemType item type.
 * @property serviceId an identifier of the service associated with the item.
 * @property serviceName name of the service.
 * @property serviceType service type.
 * @property inventorySource tracks the inventory source.
 * @property isPromoted true indicates if the item is promoted.
 * @property price price of the item.
 *
 * @constructor Creates an item.
 */
data class Item(
    val id: Int?,
    val name: String?,
    val itemType: ItemType?,
    val serviceId: Int?,
    val serviceName: String?,
    val serviceType: ServiceType?,
    val inventorySource: InventorySource?,
    val isPromoted: Boolean?,
    val price: BigDecimal? = null,
) {
    /**
     * Metadata describing the item, with null values left out.
     */
    val metadata: Map<String, Any?> = mapOf(
            "id" to id,
            "name" to name,
            "type" to (itemType?.type ?: ""),
            "service_id" to serviceId,
            "service_name" to serviceName,
            "service_type" to (serviceType?.type ?: ""),
            "inventory_source" to (inventorySource?.source ?: ""),
            "is_promoted" to isPromoted,
            "price" to price?.toDouble(),
        ).filterNullValues()
}
