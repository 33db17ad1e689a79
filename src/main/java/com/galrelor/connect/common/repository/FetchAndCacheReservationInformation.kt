/*
 * Fetches the user's spot reservation for a visit and stores it on the repository's entry for that
 * visit.
 */
package com.galrelor.connect.common.repository

import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.connv1.Visit
import com.galrelor.pickaspot.domain.ClassLocation
import com.galrelor.pickaspot.domain.ClassLocationId
import com.galrelor.pickaspot.domain.ClassSiteId
import com.galrelor.pickaspot.domain.VisitId

internal suspend fun fetchAndCacheReservationInformation(
    visit: Visit,
    repository: com.galrelor.connect.common.repository.UserRepository,
) {
    val pickAPlaceApi = ServiceLocator.pickASpotApiInterface
    // Any exception from getReservation is not caught here and reaches the caller, leaving the
    // repository unchanged.
    val userReservation = pickAPlaceApi.getReservation(
        VisitId(visit.siteVisitId.toString()),
        ClassLocation(
            ClassLocationId(visit.location?.siteLocationId.toString()),
            ClassSiteId(visit.location?.siteId.toString()),
        )
    )
    // Only an existing entry keyed by this visit id is updated; if there is none, the fetched
    // reservation is dropped.
    repository.visitsArePickASpot[visit.siteVisitId.toString()]?.userReservation = ReservationInformation.ReservationData(userReservation)
}
