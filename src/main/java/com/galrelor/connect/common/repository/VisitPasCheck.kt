/*
 * Asks the pick-a-spot API whether the visit's class instance at its location is a pick-a-spot
 * class and returns the visit paired with the answer. A class without a room layout is reported to
 * NewRelic, logged and given a null result. Any other IllegalStateException is rethrown.
 */
package com.galrelor.connect.common.repository

import com.galrelor.android.util.log.MBLog
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.connv1.Visit
import com.galrelor.pickaspot.domain.ClassInstanceId
import com.galrelor.pickaspot.domain.ClassLocation
import com.galrelor.pickaspot.domain.ClassLocationId
import com.galrelor.pickaspot.domain.ClassSiteId
import com.galrelor.pickaspot.domain.IsPickASpotClassResult
import com.newrelic.agent.android.NewRelic

internal suspend fun visitPasCheck(visit: Visit): Pair<Visit, IsPickASpotClassResult?> {
    try {
        val pickAPlaceApi = ServiceLocator.pickASpotApiInterface
        return Pair(
            visit,
            pickAPlaceApi.isPickASpotClass(
                ClassInstanceId(visit.classVisitDetails?.classInstanceId.toString()),
                ClassLocation(
                    ClassLocationId(visit.location?.siteLocationId.toString()),
                    ClassSiteId(visit.location?.siteId.toString()),
                )
            )
        )
    } catch (notFound: IllegalStateException) {
        // The case is chosen by message text, so a message without "has no RoomLayout" is
        // rethrown.
        if (notFound.message?.contains("has no RoomLayout") == true) {
            NewRelic.recordHandledException(notFound)

            MBLog.e(
                "MBConnect",
                "Skipping PAS lookup for class ${visit.classVisitDetails?.classInstanceId}: ${notFound.message}"
            )
        } else {
            throw notFound
        }
        // Reached only in the room layout case, so the caller gets a null result for this visit.
        return Pair(visit, null)
    }
}
