/*
 * Creates SearchDealsViewModel instances for the saved-state ViewModel machinery. The owner and
 * defaultArgs go to AbstractSavedStateViewModelFactory, and the three data sources given at
 * construction are handed to each new view model.
 */
package com.galrelor.connect.activities.list.search

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.galrelor.connect.common.repository.GlobalLocationIndicatorRepository
import com.galrelor.connect.common.repository.SwamiApiDataSource
import com.galrelor.connect.common.repository.TimeZoneApi

class SearchDealsViewModelFactory constructor(
    private val swamisApi: SwamiApiDataSource,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle? = null,
    private val globalLocationIndicatorRepository: GlobalLocationIndicatorRepository,
    private val timeZoneApi: TimeZoneApi
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        // Only SearchDealsViewModel or one of its supertypes passes this check, and any other
        // class throws IllegalArgumentException naming it. The SavedStateHandle is not given to
        // the view model, and the cast to T is unchecked, which is why the warning is suppressed.
        if (modelClass.isAssignableFrom(SearchDealsViewModel::class.java)) {
            return SearchDealsViewModel(
                swamisApi,
                globalLocationIndicatorRepository,
                timeZoneApi
            ) as T
        } else {
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
    }
}
