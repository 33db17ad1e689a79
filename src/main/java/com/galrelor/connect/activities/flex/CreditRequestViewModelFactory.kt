/*
 * Supplies CreditRequestViewModel, built with the given SwamiApiDataSource, to the saved-state
 * view model machinery; the SavedStateHandle passed to create is not given to the view model.
 */
package com.galrelor.connect.activities.flex

import android.os.Bundle

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

import com.galrelor.connect.common.repository.SwamiApiDataSource

class CreditRequestViewModelFactory(private val swamiApiDataSource: SwamiApiDataSource, owner: SavedStateRegistryOwner, defaultArgs: Bundle? = null): AbstractSavedStateViewModelFactory(owner, defaultArgs) {
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // Any requested class that CreditRequestViewModel cannot be assigned to ends in an
        // IllegalArgumentException naming that class.
        if (modelClass.isAssignableFrom(CreditRequestViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return CreditRequestViewModel(swamiApiDataSource) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
