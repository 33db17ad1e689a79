/*
 * Holds slot and staff availability and exposes both as a metadata map built once at construction.
 */
package com.galrelor.connect.analytics.appointment

data class ServiceAvailabilityEvent(
    val availableStaffCount: Int? = null,
    val isSlotAvailable: Boolean? = null
) {
    val metadata: Map<String, Any?> = mapOf(
        "is_slot_available" to isSlotAvailable,
        "available_staff_count" to availableStaffCount
    )
}
