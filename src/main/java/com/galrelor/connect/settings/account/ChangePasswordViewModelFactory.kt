/*
 * Builds ChangePasswordViewModel for a saved-state owner and passes it the UserRepository given to
 * this factory.
 */
package com.galrelor.connect.settings.account

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.galrelor.connect.common.repository.UserRepository

class ChangePasswordViewModelFactory(
    private val userRepository: UserRepository,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle? = null
): AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        // isAssignableFrom also accepts a supertype request such as ViewModel. The
        // SavedStateHandle is not passed on.
        if (modelClass.isAssignableFrom(ChangePasswordViewModel::class.java)) {
            return ChangePasswordViewModel(userRepository) as T
        }
        // A request for any other class throws instead of returning an instance of the wrong type.
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }

}
