/*
 * Pairs a resource id and type with non-null appointment settings attributes.
 */
package com.galrelor.connect.utils.api.gateway.model

class LocationAppointmentSettingsDataResource(
    val id: String,
    val type: String,
    val attributes: LocationAppointmentSettingsAttributes
)
