/*
 * Creates RoutineServicesViewModel from the held LocationDataSource for a saved-state owner. The
 * key and SavedStateHandle that the base factory supplies are not passed on, and any other
 * requested class throws.
 */
package com.galrelor.connect.activities.list.services.viewmodels

import android.os.Bundle

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

import com.galrelor.connect.common.repository.LocationDataSource

class RoutineServicesViewModelFactory(
    private val locationDataSource: LocationDataSource,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle? = null
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // This test is true for RoutineServicesViewModel or a supertype such as ViewModel, which
        // keeps the unchecked cast to T consistent with the object returned.
        return if (modelClass.isAssignableFrom(RoutineServicesViewModel::class.java)) {
            RoutineServicesViewModel(
                locationDataSource
            ) as T
        } else throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
