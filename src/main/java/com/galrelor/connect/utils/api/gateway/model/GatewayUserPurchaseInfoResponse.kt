/*
 * Single-resource document for purchase info; like the user-info response, data is one nullable
 * resource, not an array.
 */
package com.galrelor.connect.utils.api.gateway.model

class GatewayUserPurchaseInfoResponse(
    meta: JsonMeta? = null,
    links: Map<String, String>? = null,
    data: JsonResource<UserPurchaseInfoAttributes>? = null,
    included: Array<JsonResource<*>>? = null,
) : JsonApiDocumentSingle<UserPurchaseInfoAttributes>(meta, links, data, included)
