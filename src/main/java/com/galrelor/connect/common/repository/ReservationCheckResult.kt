/*
 * Takes a visit paired with an earlier pick-a-spot check and returns the same visit paired with
 * the user's spot reservation. Only the visit is read; the check result in the second element is
 * not used.
 */
package com.galrelor.connect.common.repository

import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.connv1.Visit
import com.galrelor.pickaspot.api.model.ApiException
import com.galrelor.pickaspot.domain.ClassLocation
import com.galrelor.pickaspot.domain.ClassLocationId
import com.galrelor.pickaspot.domain.ClassSiteId
import com.galrelor.pickaspot.domain.IsPickASpotClassResult
import com.galrelor.pickaspot.domain.SpotReservation
import com.galrelor.pickaspot.domain.VisitId
import com.galrelor.pickaspot.domain.exception.ReservationNotFoundException

internal suspend fun reservationCheckResult(pasCheckPair: Pair<Visit, IsPickASpotClassResult?>): Pair<Visit, SpotReservation?> {
    try {
        val pickAPlaceApi = ServiceLocator.pickASpotApiInterface
        // The ids are turned into strings for the API, so a visit without a location sends the
        // text "null" for both location ids.
        val userReservation = pickAPlaceApi.getReservation(
            VisitId(pasCheckPair.first.siteVisitId.toString()),
            ClassLocation(
                ClassLocationId(pasCheckPair.first.location?.siteLocationId.toString()),
                ClassSiteId(pasCheckPair.first.location?.siteId.toString()),
            ),
        )
        return Pair(pasCheckPair.first, userReservation)
    }
    catch (notFound: ReservationNotFoundException) {
        return Pair(pasCheckPair.first, null)
    } catch (notFound: ApiException.HttpParseException) {
        return Pair(pasCheckPair.first, null)
    }
}
