/*
 * Supplies ProfileFragmentViewModel with its UserRepository through a saved-state factory; the key
 * and SavedStateHandle are not passed to the ViewModel.
 */
package com.galrelor.connect.profile

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.galrelor.connect.common.repository.UserRepository

class ProfileFragmentViewModelFactory(private val userRepository: UserRepository, owner: SavedStateRegistryOwner, defaultArgs: Bundle ?= null) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
    @Suppress("UNCHECKED_CAST")
    override fun <T: ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        // Any requested class that ProfileFragmentViewModel can be assigned to gets a new
        // instance; every other class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(ProfileFragmentViewModel::class.java)) {
            return ProfileFragmentViewModel(userRepository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")

    }
}
