/*
 * Loads the catalog items that price one schedule item at a site and exposes them as LiveData
 * sorted by sale price. The request starts during construction, so callers only observe
 * `catalogItems`. Appointments are queried through the generic catalog feed with an OData filter.
 * Every other category type goes through the schedule-item feed. Both paths share one success
 * callback and one error callback, and these are the only writers of the backing field.
 */
package com.galrelor.views.dialog.scheduleitempricing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.volley.Response
import com.galrelor.android.api.sales.MBSalesApi
import com.galrelor.android.api.sales.model.enums.CServiceCategoryType
import com.galrelor.android.api.sales.model.pos.ODataFilters
import com.galrelor.android.api.sales.model.pos.catalog.CatalogFeedResponse
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.android.api.sales.model.pos.odata.FilterGrouping
import com.galrelor.android.api.sales.model.pos.odata.FilterPair

class ScheduleItemPricingDialogViewModel(
    private val siteId: Int,
    private val scheduleItemId: Int,
    private val categoryType: CServiceCategoryType
) {
    /**
     * Loading starts as soon as the object is constructed; there is no separate call to start or
     * retry it.
     */
    init {
        runApi()
    }

    /**
     * Holds a sorted list after success, or null after any failure.
     */
    private val mutableCatalogItems = MutableLiveData<List<CatalogItem>>()
    val catalogItems: LiveData<List<CatalogItem>>
        get() = mutableCatalogItems

    private fun runApi() {
        // Keeps only containers whose item is non-null, then sorts ascending by salePrice; for
        // example, items priced 20 and 10 plus one empty container become [10, 20].
        val successCallback = Response.Listener<CatalogFeedResponse> { response ->
            val tempList: MutableList<CatalogItem> = mutableListOf()
            response.items.forEach { container ->
                val catalogItem = container.item
                if (catalogItem != null) {
                    tempList.add(catalogItem)
                }
            }
            // postValue can be called from any thread and delivers the value on the main thread.
            mutableCatalogItems.postValue(tempList.sortedBy { it.salePrice })
        }

        val errorCallback = Response.ErrorListener {
            // Null, rather than an empty list, marks a failure, so observers must treat null as
            // the error case.
            mutableCatalogItems.postValue(null)
        }

        when (categoryType) {
            CServiceCategoryType.Appointment -> {
                // Both conditions must hold: ItemType contains ServicePricingOption, and
                // AppointmentTypeId equals this schedule item's id.
                val filterGrouping = FilterGrouping(ODataFilters.Operator.AND)
                    .add(
                        FilterPair(
                            "ItemType",
                            ODataFilters.FilterType.CONTAINS,
                            "ServicePricingOption"
                        )
                    )
                    .add(
                        FilterPair(
                            "AppointmentTypeId",
                            ODataFilters.FilterType.EQ,
                            scheduleItemId
                        )
                    )

                val odataFilter = ODataFilters()
                odataFilter.filterGrouping = filterGrouping

                MBSalesApi.getCatalogFeed(
                    siteId,
                    odataFilter,
                    successCallback,
                    errorCallback
                )
            }
            else -> {
                // Non-appointment categories let the API select items by schedule item id and
                // category type, with no client-side filter.
                MBSalesApi.getScheduleItemCatalogFeed(
                    siteId,
                    scheduleItemId,
                    categoryType,
                    successCallback,
                    errorCallback
                )
            }
        }
    }
}
