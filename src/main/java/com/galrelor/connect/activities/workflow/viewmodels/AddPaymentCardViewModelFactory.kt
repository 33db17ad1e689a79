/*
 * Builds AddPaymentCardViewModel with its two data sources through the saved-state factory, so a
 * SavedStateRegistryOwner scopes the model; the handle passed to create is not used.
 */
package com.galrelor.connect.activities.workflow.viewmodels

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.galrelor.connect.common.repository.CountriesRepository
import com.galrelor.connect.common.repository.SwamiApiDataSource

class AddPaymentCardViewModelFactory(
        private val countriesRepository: CountriesRepository,
        private val provinceDataSource: SwamiApiDataSource,
        owner: SavedStateRegistryOwner,
        defaultArgs: Bundle? = null
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
    override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
    ): T {
        // isAssignableFrom also accepts a request for ViewModel or any other supertype of this
        // model, returning a new instance; unrelated classes reach the exception.
        if (modelClass.isAssignableFrom(AddPaymentCardViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return AddPaymentCardViewModel(countriesRepository, provinceDataSource) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
