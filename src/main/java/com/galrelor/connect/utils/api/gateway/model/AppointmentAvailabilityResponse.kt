/*
 * Single-resource JSON:API document for appointment availability; its data is a generic
 * JsonResource typed to AppointmentAvailabilityAttributes, and every constructor argument defaults
 * to null.
 */
package com.galrelor.connect.utils.api.gateway.model

class AppointmentAvailabilityResponse(meta: JsonMeta? = null,
                                      links: Map<String, String>? = null,
                                      data: JsonResource<AppointmentAvailabilityAttributes>? = null,
                                      included: Array<JsonResource<*>>? = null
) : JsonApiDocumentSingle<AppointmentAvailabilityAttributes>(meta, links, data, included)
