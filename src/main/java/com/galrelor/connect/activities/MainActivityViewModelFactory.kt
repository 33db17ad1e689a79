/*
 * Creates MainActivityViewModel through the saved-state factory base, passing the four
 * dependencies given to this factory; the key and SavedStateHandle are not used.
 */
package com.galrelor.connect.activities

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.galrelor.connect.common.repository.UserDataSource
import com.galrelor.connect.utils.branch.BranchLinkResultResolver
import com.galrelor.connect.utils.branch.BranchLinkWithIdSessionStore

class MainActivityViewModelFactory(
    private val application: Application,
    private val userRepository: UserDataSource,
    private val branchLinkWithIdSessionStore: BranchLinkWithIdSessionStore,
    private val branchLinkResultResolver: BranchLinkResultResolver,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle? = null
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    /**
     * The cast is backed by the isAssignableFrom check below.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // Any class MainActivityViewModel can be assigned to, including ViewModel itself, receives
        // a new MainActivityViewModel.
        return if (modelClass.isAssignableFrom(MainActivityViewModel::class.java)) {
            MainActivityViewModel(
                application,
                userRepository,
                branchLinkWithIdSessionStore,
                branchLinkResultResolver
            ) as T
        } else {
            // Any other requested class ends creation with this exception.
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
    }
}
