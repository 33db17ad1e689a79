/*
 * Builds EnhanceRateReviewViewModel with the supplied UserRepository through the saved-state
 * factory API. The SavedStateHandle is accepted but not passed on. A request for any other class
 * throws IllegalArgumentException.
 */
package com.galrelor.views.dialog.viewmodels

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.galrelor.connect.common.repository.UserRepository

class EnhanceRateReviewViewModelFactory(
    private val userRepository: UserRepository,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle? = null
): AbstractSavedStateViewModelFactory(owner, defaultArgs){

    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // isAssignableFrom also accepts supertypes, so a request for ViewModel itself gets this
        // view model.
        if (modelClass.isAssignableFrom(EnhanceRateReviewViewModel::class.java)) {
            // The cast cannot fail, because the check above guarantees that T is this class or a
            // supertype of it.
            @Suppress("UNCHECKED_CAST")
            return EnhanceRateReviewViewModel(userRepository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
