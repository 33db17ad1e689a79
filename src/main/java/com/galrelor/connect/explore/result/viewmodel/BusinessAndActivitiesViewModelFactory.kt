/*
 * Supplies BusinessAndActivitiesViewModel to a ViewModelProvider and passes it the data source
 * given at construction. The SavedStateHandle from the base factory is not passed on to the view
 * model.
 */
package com.galrelor.connect.explore.result.viewmodel

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.galrelor.connect.common.repository.SwamiApiDataSource

class BusinessAndActivitiesViewModelFactory(
    private val swamiApiDataSource: SwamiApiDataSource,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle? = null
) :
    AbstractSavedStateViewModelFactory(owner, defaultArgs) {
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // Any other requested class causes an IllegalArgumentException. The unchecked cast to T is
        // sound only because this check has passed.
        if (modelClass.isAssignableFrom(BusinessAndActivitiesViewModel::class.java)) {
            return BusinessAndActivitiesViewModel(swamiApiDataSource) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
