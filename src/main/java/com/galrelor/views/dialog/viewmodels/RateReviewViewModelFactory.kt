/*
 * Builds RateReviewViewModel instances around one shared repository, so the ViewModel store tied
 * to the given SavedStateRegistryOwner can create them on demand.
 */
package com.galrelor.views.dialog.viewmodels

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.galrelor.connect.common.repository.UserRepository

class RateReviewViewModelFactory (
        private val userRepository: UserRepository,
        owner: SavedStateRegistryOwner,
        defaultArgs: Bundle? = null
): AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        // isAssignableFrom also accepts a supertype such as ViewModel itself, and the
        // SavedStateHandle is not passed to the ViewModel.
        if (modelClass.isAssignableFrom(RateReviewViewModel::class.java)) {
            return RateReviewViewModel(userRepository) as T
        }

        // Any other requested class ends here.
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }


}
