/*
 * Loads one Location for the id kept in the saved state as soon as the view model is created, and
 * exposes the outcome through LiveData as either a success or an error Result.
 */
package com.galrelor.connect.activities.list.services.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.galrelor.connect.common.Result
import com.galrelor.connect.common.repository.LocationDataSource
import com.galrelor.domain.Location

class ClassListViewModel(
    private val locationRepository: LocationDataSource,
    val handle: SavedStateHandle
) : ViewModel() {
    private val _locationResult = MutableLiveData<Result<Location>>()
    val locationResult: LiveData<Result<Location>> get() = _locationResult

    init {
        // A missing key falls back to 0, and that id is still sent to the repository.
        val masterId = handle.get<Int>("location_master_id") ?: 0
        initialize(masterId)
    }

    private fun initialize(masterLocationId: Int) {
        // postValue lets either callback publish from any thread.
        locationRepository.getLocation(
            masterLocationId,
            { location -> _locationResult.postValue(Result.success(location)) },
            { error -> _locationResult.postValue(Result.error(error)) }
        )
    }
}
