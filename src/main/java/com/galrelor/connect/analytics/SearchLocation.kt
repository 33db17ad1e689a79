/*
 * Holds a searched place, passing city, state and country up to LocationData and, by default,
 * building metadata from all six constructor values.
 */
package com.galrelor.connect.analytics

/**
 * Passing metadata explicitly replaces the whole default map, not just some of its keys.
 */
open class SearchLocation(
    open val input: String,
    override val city: String,
    override val state: String,
    override val country: String,
    open val latitude: Double,
    open val longitude: Double,
    override val metadata: Map<String, Any> = mapOf(
        "input" to input,
        "city" to city,
        "state" to state,
        "country" to country,
        "latitude" to latitude,
        "longitude" to longitude,
    ),

    ) : LocationData(
    city,
    state,
    country,
)
