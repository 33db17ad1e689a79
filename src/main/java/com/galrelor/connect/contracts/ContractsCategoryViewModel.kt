/*
 * Loads the contract packages sold at one location and exposes them as LiveData, together with a
 * loading flag, for a screen to observe. Construction starts the fetch at once. The loader is set
 * true, the catalog search runs with an AND of three filters, and either listener clears the
 * loader. Only a success posts a list, which first passes through filterContracts. The screen
 * keeps its chosen package and start date in the two public vars, and sendContractTracking reads
 * the package.
 */
package com.galrelor.connect.contracts

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.volley.Response
import com.galrelor.android.api.sales.MBSalesApi
import com.galrelor.android.api.sales.model.pos.ODataFilters
import com.galrelor.android.api.sales.model.pos.catalog.CatalogFeedResponse
import com.galrelor.android.api.sales.model.pos.odata.FilterGrouping
import com.galrelor.android.api.sales.model.pos.odata.FilterPair
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.domain.Location
import com.galrelor.framework.abvariant.DevelopmentFlag
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.launch

class ContractsCategoryViewModel(
    appContext: Context,
    val location: Location,
    val arguments: SavedStateHandle?
) : ViewModel() {

    private val _loaderLiveData = MutableLiveData<Boolean>()
    val loaderLiveData: LiveData<Boolean>
        get() {
            return _loaderLiveData
        }

    private val _catalogPackagesLiveData = MutableLiveData<List<CatalogPackage>>()
    val catalogPackagesLiveData: MutableLiveData<List<CatalogPackage>>
        get() {
            return _catalogPackagesLiveData
        }

    var selectedContractPackage: CatalogPackage? = null

    var contractDateSelected: Calendar? = null

    init {
        // Posted before the request starts, so observers see loading until a listener posts false.
        _loaderLiveData.postValue(true)
        fetchContracts()
    }

    private fun fetchContracts() {
        val responseListener = Response.Listener<CatalogFeedResponse?> {
            _loaderLiveData.postValue(false)
            // A null response posts a null list; otherwise each item is mapped to its package,
            // dropping nulls, before filtering.
            _catalogPackagesLiveData.postValue(filterContracts(it?.items?.mapNotNull { item -> item.`package` }))
        }
        val errorListener = Response.ErrorListener {
            // On error only the loader is cleared, so catalogPackagesLiveData keeps whatever value
            // it had, or none.
            _loaderLiveData.postValue(false)
        }
        val filterGroup = FilterGrouping(ODataFilters.Operator.AND)
            .add(FilterPair("ItemType", ODataFilters.FilterType.EQ, "Package"))
            .add(FilterPair("HasContract", ODataFilters.FilterType.EQ, true))
            .add(FilterPair("UsedAtLocationId", ODataFilters.FilterType.EQ, location.siteLocationId))

        viewModelScope.launch {
            MBSalesApi.searchCatalogFeed(location.siteId, 0, 100, ODataFilters().apply { setFilterGrouping(filterGroup) }, null, responseListener, errorListener)
        }
    }

    /**
     * With the development flag on, keeps packages whose fixed start date is after now or that
     * have none. With the flag off, or for null input, the argument comes back unchanged. Example:
     * with start dates of yesterday, tomorrow and none, the last two are kept.
     */
    internal fun filterContracts(packages: List<CatalogPackage>?): List<CatalogPackage>? {
        return if (DevelopmentFlag.DEVELOPMENT_HIDE_CONTRACTS_STARTING_IN_PAST.isFeatureEnabled()) {
            packages?.filter { `package` ->
                `package`.contractTemplate.fixedStartDate?.after(Date()) ?: true
            }
        } else {
            packages
        }
    }

    fun sendContractTracking(trackingEvent: ContractTrackingEvent) {
        // Does nothing until a package is selected.
        selectedContractPackage?.let { contract ->
            AnalyticsUtils.logEvent(
                trackingEvent.eventKey, mutableMapOf<String, Any?>(
                    "Contract Name" to contract.name,
                    "Contract Id" to contract.id,
                    "Studio Id" to location.siteId,
                )
            )
        }

    }

}
