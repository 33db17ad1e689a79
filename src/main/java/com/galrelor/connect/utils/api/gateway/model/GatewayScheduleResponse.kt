/*
 * Schedule list document: each data element is a resource with ScheduleItemAttributes, plus
 * optional meta, links and included.
 */
package com.galrelor.connect.utils.api.gateway.model

class GatewayScheduleResponse(
    meta: JsonMeta? = null,
    links: Map<String, String>? = null,
    data: Array<JsonResource<ScheduleItemAttributes>>? = null,
    included: Array<JsonResource<*>>? = null,
) : JsonApiDocument<ScheduleItemAttributes>(meta, links, data, included)
