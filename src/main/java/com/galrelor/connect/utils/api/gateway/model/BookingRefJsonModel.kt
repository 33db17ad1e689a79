/*
 * Mutable holder for booking reference fields with snake_case property names, all nullable and
 * defaulting to null.
 */
package com.galrelor.connect.utils.api.gateway.model

class BookingRefJsonModel(
    var mb_site_visit_id: Long? = null,
    var mb_site_id: Int? = null,
    var inventory_source: String? = null,
    var mb_program_type: String? = null,
    var mb_waitlist_id: Int? = null,
    var booker_location_visit_id: Long? = null,
    var mb_visit_data_id: Long? = null
)
