/*
 * Creates FavoritesViewModel instances through the saved-state factory base class, passing in the
 * favorite location repository; the key and SavedStateHandle go unused.
 */
package com.galrelor.connect.favorites.viewmodels

import android.os.Bundle

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

import com.galrelor.connect.common.repository.FavoriteLocationRepository

class FavoriteViewModelFactory(
    private val favoriteLocationRepository: FavoriteLocationRepository,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle? = null
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // isAssignableFrom also accepts a request for a supertype of FavoritesViewModel; any other
        // class fails with IllegalArgumentException naming it.
        if (modelClass.isAssignableFrom(FavoritesViewModel::class.java)) {
            return FavoritesViewModel(favoriteLocationRepository) as T
        }

        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
