/*
 * Resolves a TimeZone for a query and coordinates by trying, in turn, the static cache by query,
 * the static cache by coordinates, the database on the executor, and then the geolocation service.
 * Service results are written to the database on the executor and to the static cache, so later
 * lookups stop at an earlier step. Callbacks may run on the caller's thread, the executor thread,
 * or the service's callback thread. getGeolocationInformation skips the caches and returns the raw
 * attributes.
 */
package com.galrelor.connect.common.repository

import com.google.android.gms.maps.model.LatLng
import com.galrelor.connect.utils.BreadcrumbsUtils
import com.galrelor.connect.utils.api.gateway.GeolocationService
import com.galrelor.connect.utils.api.gateway.model.GeolocationAttributes
import com.galrelor.connect.utils.api.gateway.model.TimezoneData
import com.galrelor.data.services.MBStaticCache
import com.galrelor.data.services.MbCacheService
import com.galrelor.domain.dataModels.LocationQueryTimeZoneEntry
import java.util.TimeZone
import java.util.concurrent.ExecutorService

class GeolocationRepository(
    private val staticCache: MBStaticCache,
    private val db: MbCacheService,
    private val service: GeolocationService,
    private val executorService: ExecutorService
) {

    fun getTimezone(query: String?,
                    latLng: LatLng,
                    callback: (TimeZone) -> Unit,
                    onError: (Throwable?) -> Unit) {
        // Passes false, so the cache steps are always tried first.
        getTimezone(query, latLng, callback, onError, false)
    }

    fun getTimezone(query: String?,
                    latLng: LatLng,
                    callback: (TimeZone) -> Unit,
                    onError: (Throwable?) -> Unit,
                    forceRefresh: Boolean = false) {

        // A null query becomes the empty string, so coordinate-only lookups are keyed by it in
        // both caches.
        val byQuery = query ?: ""

        // Skips every cache and calls the service from the caller's thread.
        if (forceRefresh) {
            updateTimezoneDataWithService(byQuery, latLng, callback, onError)
            return
        }

        staticCache.getTimeZoneFromQuery(byQuery)?.let {
            callback(getTimeZone(it))
            return
        }

        staticCache.getTimezoneFromLatLng(latLng)?.let {
            callback(getTimeZone(it))
            return
        }

        executorService.submit {
            // A database hit is copied into the static cache so the next lookup stays in memory.
            db.getTimezoneData(byQuery, latLng)?.let {
                staticCache.cacheLocationTimeZoneEntry(it)
                callback(getTimeZone(it))
                return@submit
            }

            updateTimezoneDataWithService(byQuery, latLng, callback, onError)
        }
    }

    private fun updateTimezoneDataWithService(byQuery: String?,
                                              latLng: LatLng,
                                              callback: (TimeZone) -> Unit,
                                              onError: (Throwable?) -> Unit) {
        // Passes no query, so the service looks up by coordinates only, and the query serves only
        // as the key of the stored entry.
        service.geolocate(latLng, null, {
            val timeZone = it?.data?.attributes?.timeZone

            if (timeZone != null) {
                val dbEntry = timeZone.toDatabaseEntry(byQuery, latLng)
                // The database write is queued, and the static cache update and the callback do
                // not wait for it.
                executorService.submit {
                    db.addUpdateLocationTimeZoneEntry(dbEntry)
                }
                staticCache.cacheLocationTimeZoneEntry(dbEntry)
                callback.invoke(timeZone.timeZone)
                return@geolocate
            }

            // A response without timezone data is reported as an error.
            onError(IllegalStateException("No timezone for LatLng $latLng"))
        }, onError)
    }

    /**
     * Builds the entry stored in both caches from the service's zone id and offset together with
     * the query and coordinates.
     */
    private fun TimezoneData.toDatabaseEntry(byQuery: String?, latLng: LatLng): LocationQueryTimeZoneEntry =
        LocationQueryTimeZoneEntry(
            null,
            byQuery,
            this.id,
            this.utcOffset,
            latLng.latitude,
            latLng.longitude)

    fun getGeolocationInformation(query: String?,
                                  latLng: LatLng?,
                                  callback: (GeolocationAttributes) -> Unit,
                                  onError: (Throwable?) -> Unit
    ) {
        service.geolocate(latLng, query, {
            if (it?.data?.attributes != null)
                // Any missing level of the response takes the error path and records a breadcrumb.
                callback.invoke(it.data?.attributes!!)
            else {
                onError.invoke(IllegalStateException("No geolocation data for $query :: $latLng"))
                BreadcrumbsUtils.recordHandledException(NullPointerException("v1/geolocate returned no response data"))
            }
        }, {
            // If the service reports a null throwable, onError is not called.
            onError.invoke(it ?: return@geolocate)
        })
    }

    /**
     * Per java.util.TimeZone, an id it does not recognise yields GMT rather than failing.
     */
    fun getTimeZone(entry: LocationQueryTimeZoneEntry): TimeZone =
        TimeZone.getTimeZone(entry.timeZoneId)

}
