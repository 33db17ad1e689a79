/*
 * Loads one location from LocationDataSource when initialize is called and publishes it through
 * LiveData; it also holds two editable name strings that start empty.
 */
package com.galrelor.connect.activities.workflow.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrelor.connect.common.repository.LocationDataSource
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.domain.Location
import kotlinx.coroutines.launch

class RequiredFieldsViewModel(val locationDataSource: LocationDataSource): ViewModel() {
    private val _location = MutableLiveData<Location>()
    val location: LiveData<Location>
        get() = _location

    var dependentUserFirstName : String = ""
    var dependentUserLastName : String = ""

    fun initialize(locationReference: LocationReference) {
        viewModelScope.launch {
            // postValue lets the result be set from whichever thread getLocation resumes on. Each
            // call to initialize starts a new load, and the value posted last is what observers
            // keep.
            _location.postValue(locationDataSource.getLocation(locationReference))
        }
    }
}
