/*
 * Types a deal response as a list document whose data items carry intro-offer attributes; every
 * part defaults to null.
 */
package com.galrelor.connect.utils.api.gateway.model

class GatewayDealResponse(
    meta: JsonMeta? = null,
    links: Map<String, String>? = null,
    data: Array<JsonResource<IntroOfferAttributes>>? = null,
    included: Array<JsonResource<*>>? = null,
) : JsonApiDocument<IntroOfferAttributes>(meta, links, data, included)
