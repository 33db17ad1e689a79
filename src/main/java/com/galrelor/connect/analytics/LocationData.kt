/*
 * Open city, state and country holder whose default metadata mirrors those three values.
 */
package com.galrelor.connect.analytics

open class LocationData(
    open val city: String,
    open val state: String,
    open val country: String,
    open val metadata: Map<String, Any> = mapOf(
        "city" to city,
        "state" to state,
        "country" to country
    )
)
