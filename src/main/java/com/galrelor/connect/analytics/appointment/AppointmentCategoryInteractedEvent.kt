/*
 * Builds analytics metadata for a category interaction by adding the category name, quantity info
 * and rank to the business's base metadata.
 */
package com.galrelor.connect.analytics.appointment

import com.galrelor.connect.analytics.viewpricing.BusinessBaseData

data class AppointmentCategoryInteractedEvent(
    val categoryData: Pair<String, String>?,
    val businessBaseData: BusinessBaseData,
    val rank: Int? = null,
) {
    /**
     * With Map plus, the right-hand "category" and "rank" entries replace any same keys in the
     * base metadata.
     */
    val metadata: Map<String, Any?> = businessBaseData.metadata + mapOf(
        "category" to mapOf(
            "service_group_name" to categoryData?.first,
            "service_group_quantity_info" to categoryData?.second
        ),
        "rank" to rank
    )
}
