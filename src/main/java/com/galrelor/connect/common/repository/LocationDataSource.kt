/*
 * Declares how locations are loaded: by master id or by reference, all locations of a site, and
 * location details. Both callback and suspending styles are offered.
 */
package com.galrelor.connect.common.repository

import com.galrelor.connect.utils.api.gateway.model.LocationDetailsAttributes
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.domain.Location

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

interface LocationDataSource {
    fun getLocation(
        masterLocationId: Int,
        callback: (Location) -> Unit,
        onError: (Throwable) -> Unit,
        forceRefresh: Boolean = false,
        cacheOnly: Boolean = false
    )

    /**
     * Unlike the callback overload, this one suspends and returns a nullable Location. Each call
     * that omits scope creates a new CoroutineScope on Dispatchers.IO.
     */
    suspend fun getLocation(
        locationReference: LocationReference,
        forceRefresh: Boolean = false,
        cacheOnly: Boolean = false,
        scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    ): Location?

    fun getAllLocationsForSite(siteID: Int, callback: ((List<Location>?) -> Unit)?, onError: ((Throwable) -> Unit)?)

    suspend fun fetchLocationDetails(locationReference: LocationReference): LocationDetailsAttributes?
}
