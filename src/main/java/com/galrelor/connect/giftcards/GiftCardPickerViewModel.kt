/*
 * Loads the picker's location and attaches that site's gift cards before publishing it. initialize
 * launches a coroutine in viewModelScope. A missing reference or a failed lookup posts null.
 * Otherwise the location is posted from the gift-card callback, so observers only ever receive it
 * with its giftCards already filled.
 */
package com.galrelor.connect.giftcards

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrelor.connect.utils.api.APIWorkflowUtil
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.Location
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class GiftCardPickerViewModel : ViewModel() {
    private val _location = MutableLiveData<Location?>()
    val location: LiveData<Location?> = _location

    fun initialize(locationReference: LocationReference?) {
        viewModelScope.launch {
            if (locationReference == null) {
                _location.postValue(null)
                return@launch
            }
            val locationDataSource = ServiceLocator.locationRepository
            val location = locationDataSource.getLocation(locationReference)
            if (location != null) {
                // If the scope is cancelled during the location lookup, the gift-card fetch is
                // skipped and nothing is posted.
                if (isActive) {
                    APIWorkflowUtil.getGiftCardsForSite(location) { purchaseItems ->
                        location.giftCards = purchaseItems
                        _location.postValue(location)
                    }
                }
            } else {
                _location.postValue(null)
            }
        }
    }
}
