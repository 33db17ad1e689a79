/*
 * Loads the widget's two data sets as suspend calls: upcoming bookings converted to BaseVisit, and
 * favorite locations from a callback API bridged into a coroutine.
 */
package com.galrelor.connect.widgets.v3

import com.galrelor.connect.utils.DomainObjectUtils
import com.galrelor.connect.utils.api.toDomainModel
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.connect.utils.api.gateway.util.getAttributes
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.BaseVisit
import com.galrelor.domain.Location
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

object ApiClient {
    const val NUM_VISITS_TO_GET = 20
    suspend fun fetchScheduleData(): List<BaseVisit>? {
        // Requests at most NUM_VISITS_TO_GET (20) bookings; a null repository result passes
        // through as null.
        val visits = ServiceLocator.userRepository.getUpcomingBookings(true, NUM_VISITS_TO_GET)
        return visits?.map {
            DomainObjectUtils.convertToBaseVisit(it)
        }

    }

    suspend fun fetchFavoriteData(): List<Location>? = suspendCancellableCoroutine { cont ->
        SwamisAPI.getInstance().getFavoriteLocations(
            { response ->
                val locations = response.getAttributes()?.mapNotNull { it?.toDomainModel() }
                cont.resume(locations, null)
            }, { error -> cont.resumeWithException(error) }
        )
    }


}
