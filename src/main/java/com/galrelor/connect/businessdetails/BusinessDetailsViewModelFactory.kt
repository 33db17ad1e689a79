/*
 * Builds BusinessDetailsViewModel for a SavedStateRegistryOwner, passing in the
 * SwamiApiDataSource; the SavedStateHandle from the base factory is not passed to the view model.
 */
package com.galrelor.connect.businessdetails

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.galrelor.connect.common.repository.SwamiApiDataSource

internal class BusinessDetailsViewModelFactory(
    private val swamiApiDataSource: SwamiApiDataSource,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle? = null
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String,
                                        modelClass: Class<T>,
                                        handle: SavedStateHandle): T {
        return when {
            // The unchecked cast holds because this branch runs only when modelClass accepts
            // BusinessDetailsViewModel; any other class ends in IllegalArgumentException, so each
            // new view model needs its own branch.
            modelClass.isAssignableFrom(BusinessDetailsViewModel::class.java) -> {
                BusinessDetailsViewModel(swamiApiDataSource) as T
            }
            else -> {
                throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
            }
        }
    }
}
