/*
 * Single-resource document whose data holds geolocation attributes, alongside a country-code
 * constant.
 */
package com.galrelor.connect.utils.api.gateway.model

class GeolocationResponse(
    meta: JsonMeta? = null,
    links: Map<String, String>? = null,
    data: JsonResource<GeolocationAttributes>? = null,
    included: Array<JsonResource<*>>? = null,
) : JsonApiDocumentSingle<GeolocationAttributes>(meta, links, data, included)

/**
 * Top-level constant in this package, not a member of GeolocationResponse.
 */
const val US_COUNTRY_CODE = "US"
