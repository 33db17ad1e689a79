/*
 * Builds PricingListViewModel instances for the saved-state ViewModel machinery, and hands each
 * one the LocationDataSource given to this factory.
 */
package com.galrelor.connect.activities.list.services.viewmodels

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.galrelor.connect.common.repository.LocationDataSource

class PricingListViewModelFactory(private val locationDataSource: LocationDataSource,
                                  owner: SavedStateRegistryOwner,
                                  defaultArgs: Bundle? = null)
    : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // isAssignableFrom accepts PricingListViewModel itself or any supertype of it, such as
        // ViewModel, and rejects any other requested class.
        if (!modelClass.isAssignableFrom(PricingListViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }

        // The unchecked cast holds because the check above ensures T is a supertype of
        // PricingListViewModel.
        return PricingListViewModel(locationDataSource) as T
    }
}
