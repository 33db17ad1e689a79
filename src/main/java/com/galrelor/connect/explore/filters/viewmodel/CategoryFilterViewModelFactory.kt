/*
 * Creates CategoryFilterViewModel for a saved-state owner. The view model takes no arguments, so
 * the handle that the base factory supplies is not passed on.
 */
package com.galrelor.connect.explore.filters.viewmodel

import android.os.Bundle

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

class CategoryFilterViewModelFactory(
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle? = null,
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle,
    ): T {
        // Requesting any unrelated class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(CategoryFilterViewModel::class.java)) {
            return CategoryFilterViewModel() as T
        } else throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
