/*
 * A JSON:API document of appointment staff entries that passes meta, links, data and included
 * unchanged to JsonApiDocument.
 */
package com.galrelor.connect.utils.api.gateway.model

class AppointmentStaffResponse(
    meta: JsonMeta? = null,
    links: Map<String,String>? = null,
    data: Array<JsonResource<AppointmentStaffAttributes>>? = null,
    included: Array<JsonResource<*>>? = null)
    : JsonApiDocument<AppointmentStaffAttributes>(meta, links, data, included)
