/*
 * Wraps a staff member's name and id as an analytics metadata map.
 */
package com.galrelor.connect.analytics.appointment

data class StaffForAnalytics(
    val name: String?,
    val id: String
) {
    val metadata: Map<String, Any?> = mapOf(
        "name" to name,
        "id" to id,
    )
}
