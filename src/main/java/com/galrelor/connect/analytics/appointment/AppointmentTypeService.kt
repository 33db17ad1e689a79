/*
 * Holds one bookable service's attributes and exposes them as a fixed snake_case analytics
 * metadata map.
 */
package com.galrelor.connect.analytics.appointment

import java.util.Date

data class AppointmentTypeService(
        val name: String,
        val id: String,
        val categoryId: String?,
        val isActive: Boolean,
        val category: String?,
        val isBookable: Boolean?,
        val bookabilityStatus: String?,
        val startTime: Date?,
        val endTime: Date?,
        val duration: Int
) {
    /**
     * Built once from the constructor values; nullable fields keep their keys with null values,
     * and the dates go in as Date objects.
     */
    val metadata: Map<String, Any?> = mapOf("name" to name,
            "id" to id,
            "category_id" to categoryId,
            "is_active" to isActive,
            "category" to category,
            "is_bookable" to isBookable,
            "bookability_status" to bookabilityStatus,
            "start_time" to startTime,
            "end_time" to endTime,
            "duration" to duration
    )
}
