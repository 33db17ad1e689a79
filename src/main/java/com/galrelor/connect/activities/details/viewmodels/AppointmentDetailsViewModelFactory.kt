/*
 * Creates AppointmentDetailsViewModel for a saved-state owner and injects the Swami API source and
 * the user, location and favorite-staff repositories that it holds.
 */
package com.galrelor.connect.activities.details.viewmodels

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.galrelor.connect.common.repository.FavoriteStaffRepository
import com.galrelor.connect.common.repository.LocationRepository
import com.galrelor.connect.common.repository.SwamiApiDataSource
import com.galrelor.connect.common.repository.UserDataSource

/**
 * owner and defaultArgs go only to the superclass, and defaultArgs defaults to null, so callers
 * may omit it.
 */
class AppointmentDetailsViewModelFactory(
    private val swamiApiDataSource: SwamiApiDataSource,
    private val userRepository: UserDataSource,
    private val locationRepository: LocationRepository,
    private val favoriteStaffRepository: FavoriteStaffRepository,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle? = null
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        // A requested supertype also matches. The key and SavedStateHandle are ignored, so the
        // model receives no saved state.
        return if (modelClass.isAssignableFrom(AppointmentDetailsViewModel::class.java)) {
            // The unchecked cast holds because the matched modelClass is
            // AppointmentDetailsViewModel or one of its supertypes.
            @Suppress("UNCHECKED_CAST")
            AppointmentDetailsViewModel(
                swamiApiDataSource,
                userRepository,
                locationRepository,
                favoriteStaffRepository
            ) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
    }
}
