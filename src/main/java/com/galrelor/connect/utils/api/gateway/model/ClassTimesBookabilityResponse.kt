/*
 * Fixes the generic JsonApiDocument to ClassTimesBookabilityAttributes and passes all four
 * nullable arguments straight to its constructor.
 */
package com.galrelor.connect.utils.api.gateway.model

class ClassTimesBookabilityResponse(
    meta: JsonMeta? = null,
    links: Map<String, String>? = null,
    data: Array<JsonResource<ClassTimesBookabilityAttributes>>? = null,
    included: Array<JsonResource<*>>? = null
) : JsonApiDocument<ClassTimesBookabilityAttributes>(meta, links, data, included)
