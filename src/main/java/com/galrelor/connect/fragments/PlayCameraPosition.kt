/*
 * Wraps a Play services camera position as an MbCameraPosition, so convert can unwrap it again
 * later.
 */
package com.galrelor.connect.fragments

import com.google.android.gms.maps.model.CameraPosition
import com.galrelor.connect.fragments.search.map.MbCameraPosition

class PlayCameraPosition(val cameraPosition: CameraPosition) : MbCameraPosition()
