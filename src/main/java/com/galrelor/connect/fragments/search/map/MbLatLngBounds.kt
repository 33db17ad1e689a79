/*
 * Abstract bounds held by northeast and southwest corners; subclasses define containment.
 */
package com.galrelor.connect.fragments.search.map

abstract class MbLatLngBounds(
    val northeast: MbLatLng,
    val southwest: MbLatLng
) {
    abstract operator fun contains(point: MbLatLng): Boolean
}
