/*
 * Creates BusinessViewModel instances through the saved-state factory API, handing each one the
 * two repositories given to this factory. Each create call builds a fresh instance, and the
 * ViewModelStore keeps it per owner.
 */
package com.galrelor.connect.activities.details.viewmodels

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.galrelor.connect.common.repository.FavoriteLocationRepository
import com.galrelor.connect.common.repository.LocationRepository

/**
 * Requires LocationRepository and FavoriteLocationRepository
 * that way we can get the location by locationReference
 * as well as if its marked as favorite.
 */
@Suppress("UNCHECKED_CAST")
class BusinessViewModelFactory(
    private val locationRepository: LocationRepository,
    private val favoriteLocationRepository: FavoriteLocationRepository,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle? = null,
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    /**
     * isAssignableFrom accepts BusinessViewModel or any of its supertypes. Any other class throws
     * IllegalArgumentException naming that class. The unchecked cast to T is why the class
     * suppresses UNCHECKED_CAST.
     */
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        if (modelClass.isAssignableFrom(BusinessViewModel::class.java)) {
            return BusinessViewModel(locationRepository, favoriteLocationRepository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
