/*
 * Holds identifiers for a staff reference; retrieveStaffType reads gateway_id, and a null value
 * there means a specific staff member.
 */
package com.galrelor.connect.utils.api.gateway.model

@Deprecated(
    message = "This should only be used when interacting with MB APIs directly"
)
class AppointmentStaffRefJsonModel {
    var mb_staff_id: Int? = null
    var mb_site_id: Int? = null
    var inventory_source: String? = null
    var gateway_id: Int? = null
}
