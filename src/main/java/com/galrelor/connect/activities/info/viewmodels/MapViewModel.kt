/*
 * Fetches a Location for a reference from the injected data source in viewModelScope and publishes
 * it through location, which the activity observes. It also formats the city, state and postal
 * code line.
 */
package com.galrelor.connect.activities.info.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrelor.connect.common.repository.LocationDataSource
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.domain.Location
import kotlinx.coroutines.launch

class MapViewModel(private val locationRepository: LocationDataSource) : ViewModel() {

    private val _location = MutableLiveData<Location>()
    val location : LiveData<Location> = _location

    fun initialize(locationReference: LocationReference) {
        viewModelScope.launch {
            _location.postValue(locationRepository.getLocation(locationReference))
        }
    }

    fun cityStateZip(location:Location): String {
        // Each present part is trimmed. For example, " Austin ", "TX" and "78701" give "Austin, TX
        // 78701", while a missing postal code leaves a trailing space.
        val builder = StringBuilder()

        if (location.city != null) {
            builder.append("${location.city.trim()}, ")
        }

        if (location.stateProvCode != null) {
            builder.append("${location.stateProvCode.trim()} ")
        }

        if (location.postalCode != null) {
            builder.append(location.postalCode.trim())
        }

        return builder.toString()
    }
}
