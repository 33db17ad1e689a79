/*
 * Single-resource JSON:API document whose data holds AppointmentBookabilityAttributes; all four
 * constructor arguments default to null, so an instance can be built with no arguments.
 */
package com.galrelor.connect.utils.api.gateway.model

class AppointmentBookabilityResponse(meta: JsonMeta? = null,
                                     links: Map<String, String>? = null,
                                     data: JsonResource<AppointmentBookabilityAttributes>? = null,
                                     included: Array<JsonResource<*>>? = null
) : JsonApiDocumentSingle<AppointmentBookabilityAttributes>(meta, links, data, included)
