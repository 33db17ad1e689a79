/*
 * Made with a no-argument constructor; id and both polyline strings are set afterwards.
 */
package com.galrelor.connect.utils.api.strava.model

class PolylineMap {
    var id: String? = null
    var polyline: String? = null
    var summary_polyline: String? = null
}
