/*
 * Fetches the spot reservation for one visit and returns the visit paired with it, or with null
 * when none can be read. Works like reservationCheckResult but takes the visit directly.
 */
package com.galrelor.connect.common.repository

import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.connv1.Visit
import com.galrelor.pickaspot.api.model.ApiException
import com.galrelor.pickaspot.domain.ClassLocation
import com.galrelor.pickaspot.domain.ClassLocationId
import com.galrelor.pickaspot.domain.ClassSiteId
import com.galrelor.pickaspot.domain.SpotReservation
import com.galrelor.pickaspot.domain.VisitId
import com.galrelor.pickaspot.domain.exception.ReservationNotFoundException

internal suspend fun visitReservation(visit: Visit): Pair<Visit, SpotReservation?> {
    try {
        val pickAPlaceApi = ServiceLocator.pickASpotApiInterface
        // The ids sent are strings built from the visit's site visit id and its location.
        val userReservation = pickAPlaceApi.getReservation(
            VisitId(visit.siteVisitId.toString()),
            ClassLocation(
                ClassLocationId(visit.location?.siteLocationId.toString()),
                ClassSiteId(visit.location?.siteId.toString()),
            ),
        )
        return Pair(visit, userReservation)
    } catch (notFound: ReservationNotFoundException) {
        return Pair(visit, null)
    }
    catch (notFound: ApiException.HttpParseException) {
        return Pair(visit, null)
    }
}
