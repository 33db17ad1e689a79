/*
 * Passes meta, links, one resource of MarketplaceActiveSubscriptionAttributes and included
 * resources straight to JsonApiDocumentSingle, adding nothing; every argument defaults to null.
 */
package com.galrelor.connect.utils.api.gateway.model

class MarketplaceActiveSubscriptionResponse(
    meta: JsonMeta? = null,
    links: Map<String, String>? = null,
    data: JsonResource<MarketplaceActiveSubscriptionAttributes>? = null,
    included: Array<JsonResource<*>>? = null
) : JsonApiDocumentSingle<MarketplaceActiveSubscriptionAttributes>(meta, links, data, included)
