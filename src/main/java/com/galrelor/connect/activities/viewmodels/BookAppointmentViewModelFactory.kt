/*
 * Supplies BookAppointmentViewModel to the ViewModel machinery, holding the four dependencies its
 * constructor needs, which a default factory cannot provide. create returns a new instance when
 * the requested class is assignable from BookAppointmentViewModel and throws
 * IllegalArgumentException naming any other class. The saved-state owner and defaultArgs only go
 * to the base factory, and the unchecked cast to T relies on the assignability check.
 */
package com.galrelor.connect.activities.viewmodels

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.galrelor.connect.common.repository.AppointmentDataSource
import com.galrelor.connect.common.repository.LocationRepository
import com.galrelor.connect.common.repository.SwamiApiDataSource

/**
 * A factory that instantiates a BookAppointmentViewModel
 */
@Suppress("UNCHECKED_CAST")
class BookAppointmentViewModelFactory(
    private val appContext: Context,
    private val locationRepository: LocationRepository,
    private val appointmentRepository: AppointmentDataSource,
    private val swamiApiDataSource: SwamiApiDataSource,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle? = null
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {


    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        if (modelClass.isAssignableFrom(BookAppointmentViewModel::class.java)) {
            return BookAppointmentViewModel(
                appContext,
                locationRepository,
                appointmentRepository,
                swamiApiDataSource
            ) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
    }
}
