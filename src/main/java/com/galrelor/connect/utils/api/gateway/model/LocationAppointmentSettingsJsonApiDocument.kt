/*
 * Top-level document whose non-null data holds one appointment settings resource.
 */
package com.galrelor.connect.utils.api.gateway.model

open class LocationAppointmentSettingsJsonApiDocument(
    val data: LocationAppointmentSettingsDataResource
)
