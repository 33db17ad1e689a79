/*
 * Pairs a resource id and type with non-null location details attributes.
 */
package com.galrelor.connect.utils.api.gateway.model

class LocationDetailsDataResource(
    val id: String,
    val type: String,
    val attributes: LocationDetailsAttributes
)
