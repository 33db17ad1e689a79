/*
 * Contract for loading favorite locations through an optional callback, with an optional forced
 * refresh, and for adding or removing one.
 */
package com.galrelor.connect.favorites.viewmodels

import com.galrelor.domain.Location

interface FavoritesLocationDatasource {
    fun getFavoriteLocations(
        callback: ((List<Location>?) -> Unit)? = null,
        forceRefresh: Boolean = false,
    )

    fun addFavorite(location: Location)

    fun removeFavorite(location: Location)
}
