package com.galrelor.connect.utils.api.gateway.model

/**
 * represents the country response
 */
class GatewayCountryResponse(meta: JsonMeta? = null, links: Map<String, String>? = null, data: Array<JsonResource<CountryAttributes>>? = null, included: Array<JsonResource<*>>? = null) : JsonApiDocument<CountryAttributes>(meta, links, data, included)
