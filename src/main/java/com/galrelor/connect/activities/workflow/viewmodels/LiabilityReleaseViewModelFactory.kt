/*
 * Creates LiabilityReleaseViewModel through a saved-state factory, passing the data source and
 * user repository given at construction. The owner and default arguments go to the base factory.
 */
package com.galrelor.connect.activities.workflow.viewmodels

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.galrelor.connect.common.repository.SwamiApiDataSource
import com.galrelor.connect.common.repository.UserRepository

class LiabilityReleaseViewModelFactory(private val swamiApiDataSource: SwamiApiDataSource, private val userRepository: UserRepository, owner: SavedStateRegistryOwner, defaultArgs: Bundle? = null
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        // Accepts only classes that LiabilityReleaseViewModel can be assigned to, and throws
        // IllegalArgumentException for any other class.
        if (!modelClass.isAssignableFrom(LiabilityReleaseViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
        // This unchecked cast holds because of the assignability check above.
        return LiabilityReleaseViewModel(swamiApiDataSource, userRepository) as T
    }

}
