/*
 * Wraps Play services bounds as MbLatLngBounds, copying its two corners, and answers containment
 * through the wrapped bounds.
 */
package com.galrelor.connect.fragments

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.galrelor.connect.fragments.search.map.MbLatLng
import com.galrelor.connect.fragments.search.map.MbLatLngBounds

/**
 * The double bangs hold because convert returns non-null for a non-null LatLng, and both corners
 * come from the wrapped bounds.
 */
class PlayLatLngBounds(val bounds: LatLngBounds) : MbLatLngBounds(bounds.northeast.convert()!!, bounds.southwest.convert()!!) {
    override fun contains(point: MbLatLng): Boolean {
        // The point is converted to a Play LatLng and checked against the wrapped bounds; the
        // comparison with true turns the nullable result into a plain Boolean.
        return point.convert()?.let<LatLng, Boolean>(bounds::contains) == true
    }
}
