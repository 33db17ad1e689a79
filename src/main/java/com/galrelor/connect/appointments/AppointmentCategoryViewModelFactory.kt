/*
 * Creates AppointmentCategoryViewModel through the saved-state factory so that it receives a
 * SavedStateHandle built from the owner and defaultArgs. This lets the view model's init block
 * read the location reference from that handle.
 */
package com.galrelor.connect.appointments

import android.content.Context
import android.os.Bundle

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

import com.galrelor.connect.common.repository.AppointmentDataSource
import com.galrelor.connect.common.repository.LocationRepository

class AppointmentCategoryViewModelFactory(
    private val appContext: Context,
    private val locationRepository: LocationRepository,
    private val appointmentRepository: AppointmentDataSource,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle? = null
) :
    AbstractSavedStateViewModelFactory(owner, defaultArgs) {
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // Only AppointmentCategoryViewModel or its supertypes are supported. Any other requested
        // class throws.
        return if (modelClass.isAssignableFrom(AppointmentCategoryViewModel::class.java)) {
            // The cast is unchecked, and the isAssignableFrom test above is what makes it hold.
            AppointmentCategoryViewModel(
                appContext,
                locationRepository,
                appointmentRepository,
                handle
            ) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
        }
    }
}
