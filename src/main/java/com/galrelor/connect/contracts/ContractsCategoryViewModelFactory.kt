/*
 * Builds ContractsCategoryViewModel for the lifecycle library, passing the stored context and
 * location plus the SavedStateHandle that the saved-state base class creates for the owner.
 */
package com.galrelor.connect.contracts

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.galrelor.domain.Location

@Suppress("UNCHECKED_CAST")
class ContractsCategoryViewModelFactory(private val appContext: Context, private val location: Location, owner: SavedStateRegistryOwner,
                                        defaultArgs: Bundle? = null) :
        AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        // True for ContractsCategoryViewModel or any supertype of it; the unchecked cast below is
        // why the class suppresses that warning, and any other class throws.
        if (modelClass.isAssignableFrom(ContractsCategoryViewModel::class.java)) {
            return ContractsCategoryViewModel(appContext, location, handle) as T

        } else {
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
    }
}
