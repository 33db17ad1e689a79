/*
 * Converts between the Mb map types and the Play services map types in both directions, and null
 * input gives null. Points are copied through their latitude and longitude. A camera position or
 * bounds is unwrapped only when it is the Play wrapper class, so any other Mb subclass converts to
 * null.
 */
package com.galrelor.connect.fragments

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.galrelor.connect.fragments.search.map.MbCameraPosition
import com.galrelor.connect.fragments.search.map.MbLatLng
import com.galrelor.connect.fragments.search.map.MbLatLngBounds

fun MbCameraPosition?.convert() = (this as? PlayCameraPosition)?.cameraPosition
fun CameraPosition?.convert() = this?.let { PlayCameraPosition(it) }

fun MbLatLng?.convert() = this?.let { LatLng(latitude, longitude) }
fun LatLng?.convert() = this?.let { MbLatLng(latitude, longitude) }

fun MbLatLngBounds?.convert() = (this as? PlayLatLngBounds)?.bounds
fun LatLngBounds?.convert() = this?.let { PlayLatLngBounds(it) }
