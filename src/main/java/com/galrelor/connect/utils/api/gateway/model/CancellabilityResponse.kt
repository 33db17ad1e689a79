/*
 * Typed cancellability document that passes meta, links, data and included unchanged to
 * JsonApiDocumentSingle, each defaulting to null.
 */
package com.galrelor.connect.utils.api.gateway.model

class CancellabilityResponse(
    meta: JsonMeta? = null,
    links: Map<String, String>? = null,
    data: JsonResource<UserBookingCancellabilityAttributes>? = null,
    included: Array<JsonResource<*>>? = null
) :
    JsonApiDocumentSingle<UserBookingCancellabilityAttributes>(meta, links, data, included)
