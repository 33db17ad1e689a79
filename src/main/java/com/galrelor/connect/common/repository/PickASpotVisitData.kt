/*
 * A mutable holder for a pick-a-spot class result and the user's reservation, both null by
 * default.
 */
package com.galrelor.connect.common.repository

import com.galrelor.pickaspot.domain.IsPickASpotClassResult

data class PickASpotVisitData(
    var isPickASpotClassResult: IsPickASpotClassResult? = null,
    var userReservation: ReservationInformation? = null
)
