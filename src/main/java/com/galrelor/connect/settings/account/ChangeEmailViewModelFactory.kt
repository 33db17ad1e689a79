/*
 * Factory that gives ViewModelProvider a ChangeEmailViewModel built on the supplied repository;
 * the saved-state handle and the key are ignored.
 */
package com.galrelor.connect.settings.account

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.galrelor.connect.common.repository.UserRepository

class ChangeEmailViewModelFactory(private val userRepository: UserRepository,
                                   owner: SavedStateRegistryOwner,
                                   defaultArgs: Bundle? = null): AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        return when {
            // The unchecked cast to T holds because this branch runs only when T is
            // ChangeEmailViewModel or a supertype; any other class throws.
            modelClass.isAssignableFrom(ChangeEmailViewModel::class.java) -> ChangeEmailViewModel(userRepository)
            else -> throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
        } as T
    }

}
