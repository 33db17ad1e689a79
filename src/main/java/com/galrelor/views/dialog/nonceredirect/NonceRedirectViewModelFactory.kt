/*
 * Builds NonceRedirectViewModel with the API passed in by the dialog. It uses the saved-state
 * factory base tied to the given owner, whose defaultArgs default to null.
 */
package com.galrelor.views.dialog.nonceredirect

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.galrelor.connect.utils.api.digitalwellness.ContentManagementAPI

@Suppress("UNCHECKED_CAST")
class NonceRedirectViewModelFactory(
    private val digitalWellnessApi: ContentManagementAPI,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle? = null
) : AbstractSavedStateViewModelFactory(
    owner,
    defaultArgs
) {


    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T = when {
        // This matches NonceRedirectViewModel or any of its supertypes. The SavedStateHandle is
        // not passed on, and any other class throws.
        modelClass.isAssignableFrom(
            NonceRedirectViewModel::class.java
        ) -> NonceRedirectViewModel(
            digitalWellnessApi
        ) as T
        else -> throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
