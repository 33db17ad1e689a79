/*
 * Typed response for ScheduleCancellableAttributes; its four arguments go positionally to the
 * base, so their order must match.
 */
package com.galrelor.connect.utils.api.gateway.model

class ScheduleCancellableResponse(
    meta: JsonMeta? = null,
    links: MutableMap<String, String>? = null,
    data: JsonResource<ScheduleCancellableAttributes>? = null,
    included: Array<JsonResource<*>>? = null
) : JsonApiDocumentSingle<ScheduleCancellableAttributes>(
    meta, links, data, included)
