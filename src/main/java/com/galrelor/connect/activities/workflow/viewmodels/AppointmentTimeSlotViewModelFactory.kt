/*
 * Builds AppointmentTimeSlotViewModel from a location source, an appointment source and the API
 * source through the saved-state factory, so a SavedStateRegistryOwner scopes the model.
 */
package com.galrelor.connect.activities.workflow.viewmodels

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.galrelor.connect.common.repository.AppointmentDataSource
import com.galrelor.connect.common.repository.LocationDataSource
import com.galrelor.connect.common.repository.SwamiApiDataSource

class AppointmentTimeSlotViewModelFactory(
        private val locationRepository: LocationDataSource,
        private val appointmentRepository: AppointmentDataSource,
        private val swamiApiDataSource: SwamiApiDataSource,
        owner: SavedStateRegistryOwner,
        defaultArgs: Bundle? = null
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        // Any requested class this model can be assigned to, including ViewModel itself, gets a
        // new instance built from the three sources; the saved-state handle is not passed on, and
        // any other class throws.
        if (modelClass.isAssignableFrom(AppointmentTimeSlotViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return AppointmentTimeSlotViewModel(locationRepository, appointmentRepository, swamiApiDataSource) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
