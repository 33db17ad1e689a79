/*
 * Response typed to PurchaseOptionAttributes that hands meta, links, data and included unchanged
 * to JsonApiDocument, with included taking resources of any attribute type.
 */
package com.galrelor.connect.utils.api.gateway.model

class PurchaseOptionResponse(
    meta: JsonMeta? = null,
    links: Map<String, String>? = null,
    data: Array<JsonResource<PurchaseOptionAttributes>>? = null,
    included: Array<JsonResource<*>>? = null
) : JsonApiDocument<PurchaseOptionAttributes>(meta = meta, links = links, data = data, included = included)
