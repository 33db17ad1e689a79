/*
 * Builds AppointmentServiceListViewModel instances for a saved-state owner and gives each one the
 * location, appointment and wallet data sources held by this factory; the SavedStateHandle it
 * receives is not passed on.
 */
package com.galrelor.connect.appointments

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.galrelor.connect.common.repository.AppointmentDataSource
import com.galrelor.connect.common.repository.LocationDataSource
import com.galrelor.connect.common.repository.WalletDataSource

class AppointmentServiceListViewModelFactory (
    private val locationRepository: LocationDataSource,
    private val appointmentRepository: AppointmentDataSource,
    private val walletRepository: WalletDataSource,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle? = null
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        // isAssignableFrom also accepts a request for a supertype of
        // AppointmentServiceListViewModel, so the unchecked cast to T holds in every accepted
        // case.
        if (modelClass.isAssignableFrom(AppointmentServiceListViewModel::class.java)) {
            return AppointmentServiceListViewModel(
                locationRepository,
                appointmentRepository,
                walletRepository
            ) as T
        }
        // Any other requested class fails here instead of returning an object of the wrong type.
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
