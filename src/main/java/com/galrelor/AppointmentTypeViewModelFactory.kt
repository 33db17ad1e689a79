/*
 * Builds the checkout app's view models through the androidx saved-state factory, which calls
 * create with a key, the requested class and a SavedStateHandle. The application context and both
 * repositories are held for the factory's lifetime and handed to each view model it makes. Only
 * the appointment type details view model is supported; any other request throws.
 */
package com.galrelor

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.galrelor.connect.activities.details.viewmodels.AppointmentTypeDetailsViewModel
import com.galrelor.connect.common.repository.AppointmentDataSource
import com.galrelor.connect.common.repository.LocationDataSource
import com.galrelor.connect.common.repository.LocationRepository

class AppointmentTypeViewModelFactory(
    private val appContext: Application,
    private val locationRepository: LocationRepository,
    private val appointmentRepository: AppointmentDataSource,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle? = null
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        return when {
            // Matches the details class itself or any supertype of it, so a request for
            // ViewModel::class.java also lands here.
            modelClass.isAssignableFrom(AppointmentTypeDetailsViewModel::class.java) -> {
                // The location repository must also implement LocationDataSource or this cast
                // throws ClassCastException; the unchecked cast to T holds because of the class
                // check above.
                AppointmentTypeDetailsViewModel(
                    appContext,
                    locationRepository as LocationDataSource,
                    appointmentRepository
                ) as T
            }
            // Add other ViewModels here :)
            else -> throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
    }
}
