/*
 * Passes its single resource straight to the open document base class and adds no members.
 */
package com.galrelor.connect.utils.api.gateway.model

class LocationAppointmentSettingsResponse (
    data: LocationAppointmentSettingsDataResource
) : LocationAppointmentSettingsJsonApiDocument(data)
