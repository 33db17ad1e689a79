/*
 * Holds a business's account, customer and location names and ids, defaulting to empty strings and
 * -1, and derives a snake_case metadata map from them.
 */
package com.galrelor.connect.analytics

/**
 * metadata is built once, when the object is constructed, so setting locationClassification
 * afterwards does not change the map; filterNullValues must turn the nullable entries into a
 * Map<String, Any>.
 */
data class Business(
    val accountName: String = "",
    val accountId: Int = -1,
    val customerName: String = "",
    val customerId: Int = -1,
    val locationName: String = "",
    val locationId: Int = -1,
    var locationClassification: String? = null,
    val metadata: Map<String, Any> = mapOf(
        "account_name" to accountName,
        "account_id" to accountId,
        "customer_name" to customerName,
        "customer_id" to customerId,
        "location_name" to locationName,
        "location_id" to locationId,
        "location_classification" to locationClassification
    ).filterNullValues(),
)
