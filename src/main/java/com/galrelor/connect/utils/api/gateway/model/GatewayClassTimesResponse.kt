package com.galrelor.connect.utils.api.gateway.model

/**
 * represents the class times response
 */
class GatewayClassTimesResponse(meta: JsonMeta? = null, links: Map<String, String>? = null, data: Array<JsonResource<ClassTimeAttributes>>? = null, included: Array<JsonResource<*>>? = null) : JsonApiDocument<ClassTimeAttributes>(meta, links, data, included)
