/*
 * Adds pricing to a list of classes that was already fetched, then publishes the result through
 * LiveData. fetchPricingInfo sends the classes' inventory identifiers to the API. On success it
 * saves any search relevancy meta to preferences and copies gateway properties onto the same class
 * objects, using the cached user sites. It then posts that same list.
 */
package com.galrelor.connect.activities.list.services.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galrelor.connect.common.repository.SwamiApiDataSource
import com.galrelor.connect.explore.search.saveClassTimesSearchRelevancyMetaToPreference
import com.galrelor.connect.utils.api.dynamicpricing.cloudsearch.CloudSearchUtils
import com.galrelor.connect.utils.api.gateway.util.GatewayModelUtils
import com.galrelor.data.services.MbCacheService
import com.galrelor.domain.ClassTypeObject

/**
 * @param swamiApiDataSource swami api data source
 */
class RebookClassViewModel(val swamiApiDataSource: SwamiApiDataSource) : ViewModel() {

    /**
     * Holds the enriched list after a success and null after an API error, so observers must
     * handle null.
     */
    private val _classList = MutableLiveData<List<ClassTypeObject>>()
    val classList: LiveData<List<ClassTypeObject>> = _classList

    fun fetchPricingInfo(retrievedClasses: List<ClassTypeObject>) {
        swamiApiDataSource.getClassPricingInformation(
            CloudSearchUtils.toInventoryIdentifiers(retrievedClasses),
            successListener = {
                it.meta?.let { meta ->
                    meta.saveClassTimesSearchRelevancyMetaToPreference()
                }

                GatewayModelUtils.assignGatewayPropertiesToClasses(it, retrievedClasses, MbCacheService.get().userSites)
                _classList.postValue(retrievedClasses)
            },
            errorListener = {
                _classList.postValue(null)
            })
    }
}
