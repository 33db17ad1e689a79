package com.galrelor.views.dialog.scheduleitempricing

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.galrelor.connect.common.repository.LocationRepository
import com.galrelor.connect.common.repository.WalletRepository

/**
 * Factory for AppointmentItemPricingDialogViewModel which needs a LocationRepository and a
 * WalletRepository as arguments.
 */
class AppointmentItemPricingDialogViewModelFactory(
    private val locationRepository: LocationRepository,
    private val walletRepository: WalletRepository,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle? = null,
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    /**
     * Creates the AppointmentItemPricingDialogViewModel
     *
     * @param key The key for the ViewModel
     * @param modelClass The ViewModel's class
     * @param handle The SavedStateHandle
     * @return The AppointmentItemPricingDialogViewModel
     */
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {

        // Passes for this view model's class or any supertype of it, such as ViewModel itself, so
        // the returned instance fits what was requested.
        if (modelClass.isAssignableFrom(AppointmentItemPricingDialogViewModel::class.java)) {

            // The check above makes this cast to T hold, even though the compiler cannot verify
            // it.
            @Suppress("UNCHECKED_CAST")
            return AppointmentItemPricingDialogViewModel(locationRepository, walletRepository) as T
        }

        // Any other requested class fails immediately instead of returning a mismatched instance.
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
