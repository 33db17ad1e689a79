/*
 * Holds a nullable location reference and inventory source for the appointment settings request.
 */
package com.galrelor.connect.utils.api.gateway.model

class LocationAppointmentSettingsRequest(
    var location_ref_json: String?,
    var inventory_source: String?
)
