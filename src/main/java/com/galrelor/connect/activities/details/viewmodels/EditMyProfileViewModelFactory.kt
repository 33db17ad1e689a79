/*
 * A single shared factory that builds EditMyProfileViewModel from three data sources stored
 * beforehand. inject must run before the first create. Otherwise reading a lateinit field throws
 * UninitializedPropertyAccessException. The view model is then made by reflection through its
 * three-argument constructor.
 */
package com.galrelor.connect.activities.details.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.galrelor.connect.common.repository.CountryDataSource
import com.galrelor.connect.common.repository.SwamiApiDataSource
import com.galrelor.connect.utils.api.connv3.ConnV3DataSource

object EditMyProfileViewModelFactory : ViewModelProvider.Factory {

    /**
     * These are shared by every create call. A later inject only affects view models created after
     * it.
     */
    private lateinit var countryDataSource : CountryDataSource
    private lateinit var connV3DataSource: ConnV3DataSource
    private lateinit var swamiApiDataSource: SwamiApiDataSource

    fun inject(countryDataSource: CountryDataSource,
               connV3DataSource: ConnV3DataSource,
               swamiApiDataSource: SwamiApiDataSource) {
        this.countryDataSource = countryDataSource
        this.connV3DataSource = connV3DataSource
        this.swamiApiDataSource = swamiApiDataSource
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This accepts EditMyProfileViewModel or any subclass. A subclass without this exact
        // public constructor makes getConstructor throw NoSuchMethodException.
        if (EditMyProfileViewModel::class.java.isAssignableFrom(modelClass)) {
            return modelClass.getConstructor(
                CountryDataSource::class.java,
                ConnV3DataSource::class.java,
                SwamiApiDataSource::class.java
            ).newInstance(countryDataSource, connV3DataSource, swamiApiDataSource)
        } else throw IllegalStateException("ViewModel must extend EditMyProfileViewModel")
    }

}
