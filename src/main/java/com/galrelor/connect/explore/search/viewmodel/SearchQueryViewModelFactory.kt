/*
 * Builds SearchQueryViewModel instances by reflection, passing the injected CityDb and the shared
 * SwamisAPI instance; inject must run before the first create, or reading the lateinit cityDb
 * throws.
 */
package com.galrelor.connect.explore.search.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.data.CityDb

object SearchQueryViewModelFactory : ViewModelProvider.Factory {
    private lateinit var cityDb: CityDb

    fun inject(cityDb: CityDb) {
        this.cityDb = cityDb
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (!SearchQueryViewModel::class.java.isAssignableFrom(modelClass)) {
            throw IllegalStateException("ViewModel must extend SearchQueryViewModel")
        }

        // getConstructor matches exact parameter types, so the class needs a public constructor
        // taking the runtime class of cityDb and then SwamisAPI.
        val constructor = modelClass.getConstructor(cityDb.javaClass, SwamisAPI::class.java)
        return constructor.newInstance(
            cityDb,
            SwamisAPI.getInstance()
        )
    }
}
