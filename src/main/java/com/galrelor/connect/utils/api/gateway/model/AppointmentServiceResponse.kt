/*
 * Multi-resource JSON:API document whose data is an array of services typed to
 * AppointmentServiceAttributes, unlike the single-resource responses; all arguments default to
 * null.
 */
package com.galrelor.connect.utils.api.gateway.model

class AppointmentServiceResponse(meta: JsonMeta? = null,
                                 links: Map<String, String>? = null,
                                 data: Array<JsonResource<AppointmentServiceAttributes>>? = null,
                                 included: Array<JsonResource<*>>? = null
) : JsonApiDocument<AppointmentServiceAttributes>(meta, links, data, included)
