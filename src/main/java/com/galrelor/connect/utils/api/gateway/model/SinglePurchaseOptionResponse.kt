/*
 * Single-resource response typed to purchase option attributes; all four arguments pass straight
 * to the base class.
 */
package com.galrelor.connect.utils.api.gateway.model

class SinglePurchaseOptionResponse(
    meta: JsonMeta? = null,
    links: Map<String, String>? = null,
    data: JsonResource<PurchaseOptionAttributes>? = null,
    included: Array<JsonResource<*>>? = null
) : JsonApiDocumentSingle<PurchaseOptionAttributes>(meta, links, data, included)
