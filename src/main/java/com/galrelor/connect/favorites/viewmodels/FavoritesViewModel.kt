/*
 * Holds the signed-in user's favorite businesses as LiveData, filled from the location datasource
 * as an array; guests get null and no fetch is made.
 */
package com.galrelor.connect.favorites.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.galrelor.data.services.MBAuth
import com.galrelor.domain.Location

class FavoritesViewModel(private val favoritesLocationRepository: FavoritesLocationDatasource) :
    ViewModel() {
    private val _favoriteBusinesses = MutableLiveData<Array<Location>?>()
    val favoriteBusinesses: LiveData<Array<Location>?> get() = _favoriteBusinesses

    fun fetchFavoriteBusinesses(forceRefresh: Boolean) {
        if (MBAuth.isGuestUser()) {
            _favoriteBusinesses.postValue(null)
            return
        }
        favoritesLocationRepository.getFavoriteLocations(
            {
                // postValue lets the callback run on any thread; a null list from the datasource
                // is published as null.
                _favoriteBusinesses.postValue(it?.toTypedArray())
            }, forceRefresh
        )
    }
}
