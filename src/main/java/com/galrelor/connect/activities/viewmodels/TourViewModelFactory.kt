/*
 * Builds TourViewModel instances for the ViewModel machinery from five dependencies passed in at
 * construction, since the view model takes them as constructor arguments. create returns a new
 * TourViewModel only when the requested class is assignable from TourViewModel; otherwise it
 * throws IllegalArgumentException naming the class. The owner and defaultArgs only go to the base
 * factory, and the class-level suppression covers the unchecked cast to T, which relies on that
 * check.
 */
package com.galrelor.connect.activities.viewmodels

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.galrelor.connect.common.repository.CountriesRepository
import com.galrelor.connect.common.repository.FavoriteLocationRepository
import com.galrelor.connect.common.repository.UserRepository
import com.galrelor.connect.utils.branch.BranchLinkWithIdHandler
import com.galrelor.connect.utils.branch.BranchLinkWithIdSessionStore

/**
 * A factory that instantiates a TourViewModel
 */
@Suppress("UNCHECKED_CAST")
class TourViewModelFactory(
    private val countriesRepository: CountriesRepository,
    private val favoriteLocationRepository: FavoriteLocationRepository,
    private val userRepository: UserRepository,
    private val branchLinkWithIdHandler: BranchLinkWithIdHandler,
    private val branchLinkWithIdSessionStore: BranchLinkWithIdSessionStore,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle? = null
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {


    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        if (modelClass.isAssignableFrom(TourViewModel::class.java)) {
            return TourViewModel(
                countriesRepository,
                favoriteLocationRepository,
                userRepository,
                branchLinkWithIdHandler,
                branchLinkWithIdSessionStore
            ) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
    }
}
