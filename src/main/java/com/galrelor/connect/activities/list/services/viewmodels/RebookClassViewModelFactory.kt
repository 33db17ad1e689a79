/*
 * Builds RebookClassViewModel instances for the saved-state ViewModel machinery, and passes each
 * one the SwamiApiDataSource given to this factory.
 */
package com.galrelor.connect.activities.list.services.viewmodels

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.galrelor.connect.common.repository.SwamiApiDataSource

class RebookClassViewModelFactory(
    private val swamiApiDataSource: SwamiApiDataSource,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle? = null
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // Only RebookClassViewModel or a supertype of it gets past this check, which makes the
        // unchecked cast below hold; any other class gets IllegalArgumentException.
        if (!modelClass.isAssignableFrom(RebookClassViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }

        return RebookClassViewModel(swamiApiDataSource) as T
    }
}
