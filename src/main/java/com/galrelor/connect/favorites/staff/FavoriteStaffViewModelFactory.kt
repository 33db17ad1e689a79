/*
 * Builds FavoriteStaffViewModel with the supplied repository through the saved-state factory; the
 * SavedStateHandle it receives is not passed to the model.
 */
package com.galrelor.connect.favorites.staff

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.galrelor.connect.common.repository.FavoriteStaffRepository

@Suppress("UNCHECKED_CAST")
class FavoriteStaffViewModelFactory(private val favoriteStaffRepository: FavoriteStaffRepository, owner: SavedStateRegistryOwner, defaultArgs: Bundle? = null
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        // Any class that FavoriteStaffViewModel cannot be assigned to is rejected here, so the
        // cast below only runs for compatible types.
        if (!modelClass.isAssignableFrom(FavoriteStaffViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
        return FavoriteStaffViewModel(favoriteStaffRepository) as T
    }
}
