/*
 * Builds FamilyAccountSelectionViewModel for a saved-state ViewModelProvider. The owner and the
 * optional default arguments go to AbstractSavedStateViewModelFactory, which passes a
 * SavedStateHandle into create.
 */
package com.galrelor.views.dialog.familyaccounts

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

class FamilyAccountSelectionViewModelFactory(
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle? = null
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        // isAssignableFrom also matches a request for any supertype of
        // FamilyAccountSelectionViewModel, such as ViewModel itself. Any other class throws.
        if (modelClass.isAssignableFrom(FamilyAccountSelectionViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return FamilyAccountSelectionViewModel() as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
