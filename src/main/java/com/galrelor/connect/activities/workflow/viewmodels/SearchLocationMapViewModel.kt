/*
 * Runs location searches for a map screen and remembers where the map was last searched.
 * runConnectSearchApi turns a ConnectSearchModel into search parameters and calls
 * SwamiApiDataSource asynchronously. It posts the mapped results to locations, or an empty array
 * on error or when attributes are missing. consumeSearchedMapBounds stores the map's coordinates
 * in GlobalLocationIndicatorRepository and caches a geocoded place name.
 * searchedMapLocationGeocodedName later returns that name, falling back to the stored global
 * indicator location.
 */
package com.galrelor.connect.activities.workflow.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galrelor.connect.common.repository.GlobalLocationIndicatorRepository
import com.galrelor.connect.common.repository.SwamiApiDataSource
import com.galrelor.connect.common.utilities.SearchUtil
import com.galrelor.connect.common.utilities.toAcceptedValuesList
import com.galrelor.connect.explore.search.saveLocationsSearchRelevancyMetaToPreference
import com.galrelor.connect.utils.toLocationName
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.api.ExploreType
import com.galrelor.connect.utils.api.interpretRadiusForApi
import com.galrelor.connect.utils.api.toDomainModel
import com.galrelor.connect.utils.api.gateway.util.getAttributes
import com.galrelor.domain.Location
import com.galrelor.domain.dataModels.ConnectSearchModel

class SearchLocationMapViewModel(private val swamiApiDataSource: SwamiApiDataSource, private val globalLocationIndicatorRepository: GlobalLocationIndicatorRepository):
    ViewModel() {
    private val _locations = MutableLiveData<Array<Location>>()
    val locations: LiveData<Array<Location>>
        get() = _locations

    /**
     * Set by each search before the request goes out. Observers reading it when locations changes
     * see the flag of the latest search started.
     */
    var zoomToShowAllMarkers = false

    /**
     * Null until consumeSearchedMapBounds finds a name. While it is null, the accessor falls back
     * to the stored global location.
     */
    private var searchedMapLocationGeocodedName: String? = null

    fun runConnectSearchApi(connectSearchModel: ConnectSearchModel, zoomToShowAllMarkers: Boolean = true) {
        this@SearchLocationMapViewModel.apply {
            this.zoomToShowAllMarkers = zoomToShowAllMarkers
        }
        val descriptorsList = connectSearchModel.selectedClassTypes?.toAcceptedValuesList()
        // A null or empty vertical name sends no category type at all, rather than a list holding
        // an empty string.
        val verticalsList = connectSearchModel.verticalName?.takeIf { !it.isNullOrEmpty() }?.run { listOf(this) }
        val radius = connectSearchModel.radius.interpretRadiusForApi(ExploreType.LOCATION)

        val multiTextSearch = SearchUtil.translateAndClean(connectSearchModel.query)

        swamiApiDataSource.searchLocations(
            latitude = connectSearchModel.latitude,
            longitude = connectSearchModel.longitude,
            query = multiTextSearch,
            categories = descriptorsList,
            categoryType = verticalsList,
            radiusInMeters = radius,
            successListener = { response ->
                response.meta?.let {
                    // Relevancy metadata is saved to preferences before the results are posted.
                    it.saveLocationsSearchRelevancyMetaToPreference()
                }

                response.getAttributes()?.let { attributes ->
                    _locations.postValue(attributes.mapNotNull { it?.toDomainModel() }.toTypedArray())
                } ?: kotlin.run {
                    // A response with no attributes posts an empty array, as the error path does,
                    // so observers get an empty result instead of keeping the previous one.
                    _locations.postValue(emptyArray())
                }
            },
            errorListener = {
                _locations.postValue(emptyArray())
            }
        )
    }


    fun consumeSearchedMapBounds(lat: Double, lng: Double) {
        // A coordinate of exactly 0.0 counts as no position, so nothing is saved; for example
        // (0.0, 12.5) is ignored.
        if (lat != 0.0 && lng != 0.0) {
            globalLocationIndicatorRepository.saveLastSearchedLocation(lat, lng)

            // A platform Location with no provider is built so the same toLocationName conversion
            // can geocode these coordinates.
            val lastSearchedLocation = android.location.Location(null as String?).apply {
                latitude = lat
                longitude = lng
                accuracy = 10000.toFloat()
                time = System.currentTimeMillis()
            }

            // If no name is found, the earlier cached name and the saved query stay unchanged.
            lastSearchedLocation.toLocationName()?.let { lastSearchedGeocodedName ->
                searchedMapLocationGeocodedName = lastSearchedGeocodedName
                SharedPreferencesUtils.setLastLocationQuery(lastSearchedGeocodedName)
            }
        }
    }

    /**
     * Prefers the name cached in this instance, then the geocoded global indicator location, then
     * an empty string, so the result is never null.
     */
    fun searchedMapLocationGeocodedName(): String = searchedMapLocationGeocodedName
        ?: SharedPreferencesUtils.getGlobalIndicatorLocation().toLocationName()
        ?: ""
}
