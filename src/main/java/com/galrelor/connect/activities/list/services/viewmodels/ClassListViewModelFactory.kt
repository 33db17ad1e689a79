/*
 * Builds ClassListViewModel instances for a saved-state owner, giving each one the location data
 * source passed in here and the SavedStateHandle that the base factory creates for the owner's
 * registry.
 */
package com.galrelor.connect.activities.list.services.viewmodels

import android.os.Bundle

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

import com.galrelor.connect.common.repository.LocationDataSource

class ClassListViewModelFactory(
    private val locationRepository: LocationDataSource,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle? = null,
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
    /**
     * The unchecked cast holds because the check below passes only when T is ClassListViewModel or
     * one of its supertypes.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle,
    ): T {
        // The handle starts from defaultArgs, which is how the view model reads the intent extras.
        if (modelClass.isAssignableFrom(ClassListViewModel::class.java)) {
            return ClassListViewModel(locationRepository, handle) as T
        } else throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
