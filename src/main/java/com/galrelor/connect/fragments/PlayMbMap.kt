/*
 * Wraps a Play services GoogleMap so it can be passed wherever an MbMap is expected.
 */
package com.galrelor.connect.fragments

import com.google.android.gms.maps.GoogleMap
import com.galrelor.connect.fragments.search.map.MbMap

class PlayMbMap(val map: GoogleMap) : MbMap()
