/*
 * Loads locations by checking an in-memory cache first, then a local database, then the gateway
 * search API, and writes network results back into both stores. The callback-style getLocation
 * wraps the suspend lookup: it runs the lookup on the IO dispatcher and reports the result on
 * Main. Loading all locations for a site goes straight to the network and fills the database and
 * cache from the results. Location details are fetched without any caching. Database writes are
 * handed to the executor so they don't block the caller.
 */
package com.galrelor.connect.common.repository

import com.android.volley.VolleyError
import com.galrelor.connect.common.utilities.awaitCallbackResponse
import com.galrelor.connect.common.utilities.toJson
import com.galrelor.connect.explore.search.saveLocationsSearchRelevancyMetaToPreference
import com.galrelor.connect.utils.api.toDomainModel
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.connect.utils.api.gateway.model.GatewayLocationResponse
import com.galrelor.connect.utils.api.gateway.model.InventoryRefJsonModel
import com.galrelor.connect.utils.api.gateway.model.InventoryReference
import com.galrelor.connect.utils.api.gateway.model.LocationAttributes
import com.galrelor.connect.utils.api.gateway.model.LocationDetailsAttributes
import com.galrelor.connect.utils.api.gateway.model.LocationDetailsResponse
import com.galrelor.connect.utils.api.gateway.model.refs.LocationRefJson
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.connect.utils.api.gateway.util.getAttributes
import com.galrelor.data.services.MBStaticCache
import com.galrelor.data.services.MbCacheService
import com.galrelor.domain.Location
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ExecutorService

class LocationRepository(
    private val cache: MBStaticCache,
    private val db: MbCacheService,
    private val service: SwamisAPI,
    private val executorService: ExecutorService
) : LocationDataSource {
    val introOfferLocations = mutableMapOf<Int?, LocationAttributes?>()

    @Deprecated(
        "Master location ID is no longer preferred with gateway APIs. Please use the " +
                "LocationReference (inventory source and reference JSON) instead."
    )
    override fun getLocation(
        masterLocationId: Int,
        callback: (Location) -> Unit,
        onError: (Throwable) -> Unit,
        forceRefresh: Boolean,
        cacheOnly: Boolean
    ) {
        // A zero ID is rejected up front: onError is called synchronously on the caller's thread,
        // and no coroutine is launched.
        if (masterLocationId == ILLEGAL_MASTER_LOCATION_ID) {
            onError(IllegalArgumentException("masterLocationId must be non-zero"))
            return
        }

        // the locationReference is built from the master location ID only
        val ref = LocationReference(
            location_ref_json = LocationRefJson(mb_master_location_id = masterLocationId).toJson()
        )

        // Each call launches its own coroutine on the IO dispatcher, so the lookup runs off the
        // caller's thread, and the callbacks are switched back to Main.
        CoroutineScope(Dispatchers.IO).launch {
            val location = getLocation(ref, forceRefresh, cacheOnly)
            withContext(Dispatchers.Main){
                // A null result is reported as a VolleyError, whether it came from a miss with
                // cacheOnly set or from a network failure that was swallowed.
                if (location == null) {
                    onError(
                        VolleyError("Couldn't find a location for ID $masterLocationId")
                    )
                } else {
                    callback(location)
                }
            }
        }
    }

    override suspend fun getLocation(
        locationReference: LocationReference,
        forceRefresh: Boolean,
        cacheOnly: Boolean,
        scope: CoroutineScope
    ): Location? {
        return withContext(scope.coroutineContext) {
            // The lookup checks the memory cache first, then the database by reference JSON. A
            // database hit is copied into the memory cache so the next call finds it there.
            var location: Location? = cache.getLocation(locationReference)

            if (location == null) {
                location = db.getLocation(locationReference.location_ref_json)
                if (location != null) {
                    cache.cacheLocation(location!!)
                }
            }
            // With forceRefresh true, the network is always tried. With it false, a cache or
            // database hit skips the network. For a miss, cacheOnly false goes to the network,
            // while cacheOnly true returns null.
            if (forceRefresh || (location == null && !cacheOnly)) {
                // make network call
                try {
                    // awaitCallbackResponse suspends until the success or error listener fires.
                    // The search sends a single inventory reference holding only this location's
                    // ref JSON.
                    val gatewayLocationResponse = awaitCallbackResponse<GatewayLocationResponse> { callback, onError ->
                        SwamisAPI.getInstance()
                            .searchLocations(
                                inventory = listOf(
                                    InventoryReference(
                                        locationReference.inventory_source,
                                        listOf(locationReference.location_ref_json).toTypedArray()
                                    )
                                ),
                                successListener = callback,
                                errorListener = onError
                            )
                    }
                    if(gatewayLocationResponse?.meta != null) {
                        gatewayLocationResponse.meta?.saveLocationsSearchRelevancyMetaToPreference()
                    }
                    // Because of singleOrNull, a response with zero matches or several matches
                    // yields null, and the location found earlier (possibly null) is kept.
                    val response = gatewayLocationResponse?.data?.singleOrNull()?.attributes?.toDomainModel()

                    if (response != null) {
                        location = response
                        response.gatewayId = gatewayLocationResponse.data?.singleOrNull()?.id
                        // The database write runs on the executor, while the memory cache is
                        // updated at once, so callers see the fresh value immediately.
                        executorService.submit { db.addUpdateLocation(response) }
                        cache.cacheLocation(response)
                    }
                } catch (e: Exception) {
                    // fall back to the cached location
                }
            }
            // Any exception from the network path was swallowed above, so the result falls back to
            // whatever the cache or database supplied.
            return@withContext location
        }
    }

    override fun getAllLocationsForSite(
        siteID: Int,
        callback: ((List<Location>?) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        // The site ID is wrapped in an inventory ref JSON, so the search returns the locations
        // under that site rather than one specific reference.
        val load = arrayOf(
            InventoryRefJsonModel(mb_site_id = siteID).toJson()
        )
        val inventoryReference: List<InventoryReference> = listOf(InventoryReference(inventory_ref_jsons = load))
        SwamisAPI.getInstance().searchLocations(
            inventory = inventoryReference,
            successListener = { response ->
                // Save meta data to shared preference.
                if (response.meta != null) {
                    response.meta?.saveLocationsSearchRelevancyMetaToPreference()
                }

                val locations = response.getAttributes()?.mapNotNull { it?.toDomainModel() }

                // Save Locations to local database for future retrieval.
                executorService.submit {
                    // This runs on the executor after the listener continues, so the callback may
                    // fire before the database holds these locations.
                    db.addUpdateLocations(locations?.toTypedArray())
                }

                // Cache list of Location's.
                locations?.forEach { cache.cacheLocation(it) }

                callback?.invoke(locations)
            },
            errorListener = { onError?.invoke(it) }
        )
    }

    override suspend fun fetchLocationDetails(locationReference: LocationReference): LocationDetailsAttributes? {
        // Details are fetched on IO and are neither read from nor written to the cache or
        // database.
        return withContext(Dispatchers.IO) {
            try {
                val getLocationDetailsResponse =
                    awaitCallbackResponse<LocationDetailsResponse> { callback, onError ->
                        service.fetchLocationDetails(
                            locationReference,
                            callback,
                            onError
                        )
                    }
                // A missing data or attributes field yields null.
                return@withContext getLocationDetailsResponse?.data?.attributes
            } catch (e: Exception) {
                // Every exception, including a Volley error, becomes null, so callers can't tell a
                // failed request from an empty response.
                return@withContext null
            }
        }
    }

    companion object {
        /**
         * This is the sentinel that the callback-style getLocation checks before building a
         * reference.
         */
        const val ILLEGAL_MASTER_LOCATION_ID = 0
    }
}
