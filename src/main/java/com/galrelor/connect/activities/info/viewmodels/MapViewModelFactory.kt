/*
 * A shared factory that builds MapViewModel reflectively with the LocationDataSource set through
 * inject. inject must be called before create, since the lateinit field throws if it is unset.
 */
package com.galrelor.connect.activities.info.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.galrelor.connect.common.repository.LocationDataSource

object MapViewModelFactory : ViewModelProvider.Factory {

    private lateinit var locationDataSource: LocationDataSource

    fun inject(locationDataSource: LocationDataSource) {
        this.locationDataSource = locationDataSource
    }

    override fun <T: ViewModel> create(modelClass: Class<T>): T {

        if (!MapViewModel::class.java.isAssignableFrom(modelClass)) {
            throw IllegalStateException("ViewModel must extend MapViewModel")
        }

        // Requires a public constructor taking exactly a LocationDataSource, or getConstructor
        // throws.
        return modelClass.getConstructor(LocationDataSource::class.java).newInstance(locationDataSource)
    }
}
