@file:JvmName("CreateOrderWithAppointmentKt")

package com.lorrenor.featurecheckout.application.order.usecase

import com.galrelor.appointment.Appointment
import com.galrelor.commondomain.StudioLocation

/**
 * This is only reached when the appointment has no serviceRefJson of its own.
 */
internal fun createAppointmentRefJson(
    appointment: Appointment,
    location: StudioLocation,
): String {
    // The numeric fields are left unquoted. A missing serviceCategoryId is written as 0.
    val traditionalAppointmentRefJson = "{\"mb_appointment_type_id\":%s,\"mb_service_category_id\":%s,\"mb_site_id\":%s,\"inventory_source\":\"%s\",\"inventory_category\":\"appointment\"}"
    val simpleAppointmentRefJson = "{\"booker_treatment_id\":\"%s\"}"

    // Use inventorySource if available, otherwise fall back to location.inventorySource
    val inventorySource = appointment.inventorySource ?: location.identifiers.inventorySource ?: "MB"

    // The format is chosen from the location's inventory source only, ignoring case, even when
    // appointment.inventorySource differs.
    return if (location.identifiers.inventorySource.equals("booker", ignoreCase = true)) {
        String.format(simpleAppointmentRefJson, appointment.id)
    } else {
        String.format(
            traditionalAppointmentRefJson,
            appointment.id,
            appointment.serviceCategoryId ?: 0,
            location.identifiers.siteId,
            inventorySource,
        )
    }
}

internal fun createLocationRefJson(location: StudioLocation): String {
    // Preserve location ref JSON structure with outer location_ref_json wrapper
    val locationFormatString = "{\"mb_site_id\":%s,\"mb_location_id\":%s,\"mb_master_location_id\":%s,\"inventory_source\":\"%s\"}"
    val inventorySource = location.identifiers.inventorySource ?: "MB"
    val locationRefJson =
        String.format(
            locationFormatString,
            location.identifiers.siteId,
            location.identifiers.siteLocationId,
            location.identifiers.id,
            inventorySource,
        ).replace("\"", "\\\"")
    // Wrap in the outer JSON structure
    return "{\"inventory_source\":\"$inventorySource\",\"location_ref_json\":\"$locationRefJson\"}"
}
