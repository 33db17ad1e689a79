/*
 * A search location with an extra isCurrent flag, whose default metadata repeats the base fields
 * plus is_current, with every field defaulting to empty or zero.
 */
package com.galrelor.connect.analytics

data class GlobalLocation(
    override val input: String = "",
    override val city: String = "",
    override val state: String = "",
    override val country: String = "",
    override val latitude: Double = 0.0,
    override val longitude: Double = 0.0,
    val isCurrent: Boolean = false,
    override val metadata: Map<String, Any> = mapOf(
        "input" to input,
        "city" to city,
        "state" to state,
        "country" to country,
        "latitude" to latitude,
        "longitude" to longitude,
        "is_current" to isCurrent,
)
): SearchLocation(input, city, state, country, latitude, longitude) {
    companion object {
        /**
         * Gives the same values as the no-argument constructor, with metadata built from those
         * blanks.
         */
        fun emptyGlobalLocation(): GlobalLocation {
            return GlobalLocation(
                input = "",
                city = "",
                state = "",
                country = "",
                latitude = 0.0,
                longitude = 0.0,
                isCurrent = false
            )
        }
    }
}
