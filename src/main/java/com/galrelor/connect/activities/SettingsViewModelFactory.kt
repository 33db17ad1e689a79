/*
 * Builds SettingsViewModel instances for a saved-state owner and passes the user repository and
 * A/B test framework into the constructor.
 */
package com.galrelor.connect.activities

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.galrelor.connect.common.repository.UserDataSource
import com.galrelor.framework.interfaces.ABTestFramework

class SettingsViewModelFactory(
    private val userRepository: UserDataSource,
    private val abTestFramework: ABTestFramework,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle? = null
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // isAssignableFrom also accepts a request for a supertype such as ViewModel itself, and
        // the SavedStateHandle is not passed on.
        return if (modelClass.isAssignableFrom(SettingsViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            SettingsViewModel(userRepository, abTestFramework) as T
        } else {
            // Any other class fails fast, with its name in the message.
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
    }
}
