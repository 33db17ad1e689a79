package com.galrelor.connect.common.repository

import com.galrelor.pickaspot.domain.SpotId
import com.galrelor.pickaspot.domain.SpotReservation

/**
 * Copies every field except the spot, which becomes SpotId(newSpotId).
 */
fun SpotReservation.updateSpot(newSpotId: String): SpotReservation {
    return SpotReservation(id, SpotId(newSpotId),clientId, visitId, status, groupName, iconUrl, expirationTime)
}
