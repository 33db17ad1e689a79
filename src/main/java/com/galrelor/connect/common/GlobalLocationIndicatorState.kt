/*
 * Closed set of location indicator states, each carrying locationText. The subclasses add nothing
 * beyond their type, so callers tell the location source apart by matching on the type.
 */
package com.galrelor.connect.common

sealed class GlobalLocationIndicatorState(open val locationText: String) {

    class NoLocation(override val locationText: String) : GlobalLocationIndicatorState(locationText)

    class LastSearchedLocation(override val locationText: String) :
        GlobalLocationIndicatorState(locationText)

    class LastKnownLocation(override val locationText: String) :
        GlobalLocationIndicatorState(locationText)

    class CurrentLocation(override val locationText: String) :
        GlobalLocationIndicatorState(locationText)
}
