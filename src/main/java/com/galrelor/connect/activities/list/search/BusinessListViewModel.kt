/*
 * Loads every location for one site through LocationDataSource and exposes them as LiveData,
 * posting an empty array both on failure and when the repository returns null.
 */
package com.galrelor.connect.activities.list.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galrelor.connect.common.repository.LocationDataSource
import com.galrelor.domain.Location

class BusinessListViewModel(
    val locationRepository: LocationDataSource,
) : ViewModel() {

    private val _locations = MutableLiveData<Array<Location>>()
    val locations: LiveData<Array<Location>>
        get() = _locations

    fun searchLocations(siteId: Int) {
        locationRepository.getAllLocationsForSite(siteId, {
            // postValue lets the repository call back from any thread.
            _locations.postValue(it?.toTypedArray() ?: arrayOf())
        }, { _locations.postValue(arrayOf()) })
    }
}
