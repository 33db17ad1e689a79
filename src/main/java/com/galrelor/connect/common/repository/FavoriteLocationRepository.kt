/*
 * Keeps favorite locations in step across an in-memory cache, a local database, the gateway API
 * and a stored id ordering. Reads either reuse the cached favorites or refetch them. The list is
 * then sorted by the stored ordering and written back to the cache before the callback runs.
 * Adding and removing favorites call the gateway, update the cache and database, and set
 * favoritesChanged on success.
 */
package com.galrelor.connect.common.repository

import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.favorites.IOrderByIdStore
import com.galrelor.connect.favorites.viewmodels.FavoritesLocationDatasource
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.connect.utils.api.gateway.util.getAttributes
import com.galrelor.connect.utils.api.toDomainModel
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.data.services.MBStaticCache
import com.galrelor.data.services.MbCacheService
import com.galrelor.domain.Location
import java.sql.SQLException

class FavoriteLocationRepository(
    private val cache: MBStaticCache,
    private val store: IOrderByIdStore,
    private val db: MbCacheService,
    private val service: SwamisAPI
) : FavoritesLocationDatasource {
    override fun getFavoriteLocations(callback: ((List<Location>?) -> Unit)?, forceRefresh: Boolean) {
        val favoriteBusinesses = cache.getFavoriteBusinesses()

        if (forceRefresh) {
            // A refresh saves the API favorites to the database, and a response without attributes
            // is treated as an empty list. A failed request passes null to the callback and leaves
            // the cache as it was.
            service.getFavoriteLocations({ response ->
                val favorites = response.getAttributes()?.mapNotNull { it?.toDomainModel() }
                favorites?.also {
                    db.addUpdateLocations(it.toTypedArray())
                }
                sortStoreAndInvokeCallback(favorites?.toMutableList() ?: mutableListOf(), callback)
            }, {
                callback?.invoke(null)
            })
        } else {
            sortStoreAndInvokeCallback(favoriteBusinesses!!.toMutableList(), callback)
        }
    }

    private fun sortStoreAndInvokeCallback(toSort: MutableList<Location>, callback: ((List<Location>?) -> Unit)?) {
        val orderByIds = store.getStoreOrdering()
        // Locations sort by their index in the stored ordering. Ids missing from it get the array
        // size, so they follow all ordered ones, and ties are broken by studioName. With no stored
        // ordering every key is 0, so the sort is by name alone.
        toSort.sortWith(
            compareBy<Location>(
                {
                    when {
                        orderByIds == null ->
                            0
                        orderByIds.contains(it.id.toLong()) ->
                            orderByIds.indexOf(it.id.toLong())
                        else ->
                            orderByIds.size
                    }
                },
            {
                it.studioName
            }
            )
        )
        cache.setFavoriteBusinesses(toSort)
        callback?.invoke(toSort)
    }


    /**
     * The primary favorite is the first id in the stored ordering, or null when there is none.
     */
    fun getPrimaryFavorite() = store.getStoreOrdering()?.getOrNull(0)?.toInt()

    fun setPrimaryFavorite(location: Location) {
        val spot = store.getStoreOrdering()
                ?: longArrayOf()
        val index = spot.indexOf(location.id.toLong())
        // A known id moves to the front in place. For [5, 7, 9] and id 9 (index 2), the copy gives
        // [5, 5, 7] and slot 0 becomes 9, giving [9, 5, 7]. An unknown id is prepended.
        store.setStoreOrdering(if (index >= 0) {
            System.arraycopy(spot, 0, spot, 1, index)
            spot[0] = location.id.toLong()
            spot
        } else {
            longArrayOf(location.id.toLong()).plus(spot)
        })
    }

    fun orderFavorites(favorites: Array<Location>) {
        // Replaces the whole ordering with the ids in the order of the given array.
        store.setStoreOrdering(favorites.map { it.id.toLong() }.toLongArray())
    }

    override fun addFavorite(location: Location ) {
        location.userFavoriteLocation = true
        service.addFavoriteLocation(location.toLocationReference(), {
            cache.addFavoriteBusiness(location)
            // A database failure is only logged, so the change flag and analytics still run.
            try {
                db.addUpdateLocation(location)
            } catch (ex: SQLException) {
                MBLog.e("FavoriteLocationRepository", "exception occurred(add): ${ex.message}")
            }
            cache.favoritesChanged = true
            AnalyticsUtils.logBusinessFavorited(location)

        }, { error ->
            error?.let {
                MBLog.e("FavoriteLocationRepository", "exception occurred(add): ${it.message}")
            }
        })
    }

    override fun removeFavorite(location: Location) {
        location.userFavoriteLocation = false
        // Unlike addFavorite, the cache entry is removed before the request, and the database row
        // is removed only on success.
        cache.removeFavoriteBusiness(location)
        service.removeFavoriteLocation(location.toLocationReference(), {
            try {
                db.removeLocation(location)
            } catch (ex: SQLException) {
                MBLog.e("FavoriteLocationRepository", "exception occurred(remove): ${ex.message}")
            }
            cache.favoritesChanged = true
        }, { error ->
            error?.let {
                MBLog.e("FavoriteLocationRepository", "exception occurred(remove): ${it.message}")
            }
        })
    }
}
