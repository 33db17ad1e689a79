/*
 * Fills the repository's visitsArePickASpot map, keyed by site visit id, in three concurrent
 * stages, each awaited in full before the next begins. First, pick-a-spot checks run on visits
 * that need one. Then reservations are fetched for the visits found to be pick-a-spot. Finally,
 * reservations are refreshed for visits whose ids the caller had already cached.
 */
package com.galrelor.connect.common.repository

import com.galrelor.domain.connv1.Visit
import com.galrelor.pickaspot.domain.IsPickASpotClassResult

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun UserRepository.syncPickASpotVisits(
    scope: CoroutineScope,
    visits: Array<Visit>?,
    preCachedPasVisitIds: Set<String>
) {
    // A null array leaves the map unchanged.
    if (null == visits) return

    val allVisitJobs = visits
        .filter { it.pasCheckRequired() }
        .map { scope.async { visitPasCheck(it) } }
    val visitsWithIsPasCheck = allVisitJobs.awaitAll()
    // Non-pick-a-spot results are stored as they came back and need no reservation lookup.
    val (pasVisits, nonPasVisits) = visitsWithIsPasCheck.partition { (_, pasCheck) -> pasCheck is IsPickASpotClassResult.True }
    nonPasVisits.forEach { (visit, pasCheckResult) ->
        visitsArePickASpot[visit.siteVisitId.toString()] =
            PickASpotVisitData(isPickASpotClassResult = pasCheckResult)
    }

    val getReservationJobs = pasVisits
        .map { scope.async { reservationCheckResult(it) } }

    val pasVisitsWithReservations = getReservationJobs.awaitAll()

    pasVisitsWithReservations
        .forEach { (visit, reservation) ->
            val reservationData =
                reservation?.let { ReservationInformation.ReservationData(it) }
                    ?: ReservationInformation.NoReservation
            // Each pick-a-spot visit is stored as True(0) with its reservation, or with
            // NoReservation when the lookup returned null.
            val pasCheckResult =
                PickASpotVisitData(IsPickASpotClassResult.True(0), userReservation = reservationData)
            visitsArePickASpot[visit.siteVisitId.toString()] = pasCheckResult
        }

    // Refreshes the reservation of visits whose pick-a-spot data was cached before.
    val preCachedVisits = visits.filter { preCachedPasVisitIds.contains(it.siteVisitId.toString()) }

    val visitReservationJobs = preCachedVisits
        .map { scope.async { visitReservation(it) } }

    val pasVisitsWithExtraInformation = visitReservationJobs.awaitAll()

    pasVisitsWithExtraInformation
        .forEach { (visit, reservation) ->
            visitsArePickASpot[visit.siteVisitId.toString()]?.apply {
                userReservation =
                    reservation?.let { ReservationInformation.ReservationData(it) }
                        ?: ReservationInformation.NoReservation
            }
        }
}
