/*
 * Types a location list document; meta, links, data and included are forwarded unchanged to
 * JsonApiDocument, and all are nullable.
 */
package com.galrelor.connect.utils.api.gateway.model

class GatewayLocationResponse(
    meta: JsonMeta? = null,
    links: Map<String, String>? = null,
    data: Array<JsonResource<LocationAttributes>>? = null,
    included: Array<JsonResource<*>>? = null,
) : JsonApiDocument<LocationAttributes>(meta, links, data, included)
