/*
 * Same shape as the other list responses, specialised to province attributes; omitted arguments
 * default to null.
 */
package com.galrelor.connect.utils.api.gateway.model

class GatewayProvincesResponse(
    meta: JsonMeta? = null,
    links: Map<String, String>? = null,
    data: Array<JsonResource<ProvinceAttributes>>? = null,
    included: Array<JsonResource<*>>? = null,
) : JsonApiDocument<ProvinceAttributes>(meta, links, data, included)
