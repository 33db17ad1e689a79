/*
 * Request identifying appointment slots: source, location and service reference are required,
 * while staff, start-time window and single-session flag stay optional.
 */
package com.galrelor.connect.utils.api.gateway.model

class AppointmentIdentifierRequest(var inventory_source: String,
    var location_ref_json: String,
    var appointment_service_ref_json: String,
    var staff_ref_json: String? = null,
    var start_time_from: String? = null,
    var start_time_to: String? = null,
    var only_single_session: Boolean? = null)
