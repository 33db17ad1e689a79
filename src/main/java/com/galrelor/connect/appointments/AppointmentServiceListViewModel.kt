/*
 * Loads the appointment services offered at one location, optionally keeps only one service group,
 * then fetches each service's purchase options in parallel and exposes the pairs as adapter rows
 * with a formatted price range. init must run first: it stores the location reference that
 * purchase-option loading and item clicks read, and sets the pricing locale before posting the
 * list, so the serviceList mapping formats prices with it. Clicks on a row become an Intent posted
 * through intentSender. The analytics event uses the Location loaded by init.
 */
package com.galrelor.connect.appointments

import android.content.Context
import android.content.Intent

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import com.galrelor.ConnectApp
import com.galrelor.android.util.SafeGson
import com.galrelor.connect.R
import com.galrelor.connect.activities.details.AppointmentTypeDetailsActivity
import com.galrelor.connect.activities.list.services.viewmodels.RoutineServicesViewModel
import com.galrelor.connect.adapters.AppointmentServiceListAdapter
import com.galrelor.connect.common.repository.AppointmentDataSource
import com.galrelor.connect.common.repository.LocationDataSource
import com.galrelor.connect.common.repository.WalletDataSource
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.runIfNotNull
import com.galrelor.connect.utils.PaymentUtils
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.connect.utils.api.gateway.model.AppointmentServiceAttributes
import com.galrelor.connect.utils.api.gateway.model.AppointmentServiceRefJson
import com.galrelor.connect.utils.api.gateway.model.PurchaseOptionAttributes
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.connect.utils.api.gateway.model.refs.fetchEventingStudioId
import com.galrelor.domain.Location

import java.math.BigDecimal
import java.util.Locale

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class AppointmentServiceListViewModel(
        val locationRepository: LocationDataSource,
        val appointmentRepository: AppointmentDataSource,
        val walletRepository: WalletDataSource) : ViewModel() {
    /**
     * Null until init receives a non-null reference; getPurchaseOptions and handleItemClicked do
     * nothing while it is null.
     */
    private var locationReference: LocationReference? = null
    var location: Location? = null
    /**
     * A null value falls back to Locale.getDefault() when prices are formatted.
     */
    private var pricingLocale: Locale? = null

    private val _serviceAttributeList = MutableLiveData<List<Pair<AppointmentServiceAttributes, List<PurchaseOptionAttributes>?>>?>()
    /**
     * A null source list stays null, and services without a ref json are dropped. The ref json
     * string serves as the row id and is parsed once for each of the two ids.
     */
    val serviceList = _serviceAttributeList.map { attrsList ->
        attrsList?.mapNotNull { attrs ->
            attrs.first.appointmentServiceRefJson?.let {
                AppointmentServiceListAdapter.AppointmentServiceRowData(
                        id = it,
                        serviceName = attrs.first.name,
                        servicePrice = getRangeText(attrs.second, pricingLocale),
                        subtext = if (attrs.first.description.isNullOrBlank())
                            ConnectApp.getInstance().getString(R.string.no_description_available)
                        else
                            attrs.first.description,
                        isBookable = attrs.first.bookableOnline,
                        duration = attrs.first.defaultDuration,
                        catagory = attrs.first.displayCategoryName,
                        appointmentTypeId = SafeGson.fromJson(it, AppointmentServiceRefJson::class.java)?.mb_appointment_type_id,
                        catagoryId = SafeGson.fromJson(it, AppointmentServiceRefJson::class.java)?.mb_service_category_id
                )
            }
        }
    }

    private val _intentSender = MutableLiveData<Intent>()
    val intentSender: LiveData<Intent> = _intentSender

    private val _dialogSender = MutableLiveData<DialogFragment>()
    val dialogSender: LiveData<DialogFragment> = _dialogSender

    /**
     * A null reference posts a null list without loading anything. A null serviceCategory keeps
     * every service.
     */
    fun init(locationReference: LocationReference?, serviceCategory: String?) {
        this.locationReference = locationReference
        locationReference?.let { locationRef ->
            viewModelScope.launch {
                // A null repository result becomes an empty list, so observers get an empty list
                // rather than null.
                val serviceAttrs = getAppointmentServices(locationRef) ?: emptyList()
                val location = locationRepository.getLocation(locationRef)
                // The location field keeps its previous value when the lookup returns null, but
                // pricingLocale is still reset to null below.
                location?.let {
                    this@AppointmentServiceListViewModel.location = it
                }
                pricingLocale = location?.locale
                val serviceAttrsGrouped =
                        serviceAttrs.filter { serviceCategory == null || it.serviceGroupName == serviceCategory }
                // coroutineScope suspends until every async purchase-option load finishes.
                // awaitAll returns results in the order of the filtered services, so rows keep the
                // repository's order.
                _serviceAttributeList.postValue((coroutineScope {
                    serviceAttrsGrouped.map { async { it to getPurchaseOptions(it.appointmentServiceRefJson) } }.awaitAll()
                }))
            }
        } ?: _serviceAttributeList.postValue(null)
    }

    /**
     * Bridges the callback-based repository call into a suspend call that resumes with whatever
     * list the callback delivers, null included. If the callback never fires, this stays suspended
     * until viewModelScope is cancelled.
     */
    private suspend fun getAppointmentServices(locRef: LocationReference) = suspendCancellableCoroutine<List<AppointmentServiceAttributes>?> {
        appointmentRepository.getAppointmentServices(locRef, { services ->
            it.resume(services)
        })
    }

    /**
     * Returns null when either the service ref or the stored location reference is null. Options
     * whose attributes are null are skipped.
     */
    private suspend fun getPurchaseOptions(appointmentServiceRefJson: String?): List<PurchaseOptionAttributes>? {
        return appointmentServiceRefJson?.let {
            locationReference?.let { locationRef ->
                walletRepository.getAppointmentPurchaseOptions(locationRef, appointmentServiceRefJson)
            }?.mapNotNull { (it.attributes as PurchaseOptionAttributes?) }
        }
    }

    private fun navigateToAppointmentDetails(context: Context, locationReference: LocationReference, apptReference: String) {
        val intent = AppointmentTypeDetailsActivity.newIntent(context, locationReference, apptReference)
        _intentSender.postValue(intent)
    }

    /**
     * Navigates only when both the stored reference and the clicked row id are non-null.
     */
    fun handleItemClicked(context: Context, itemId: String?) {
        runIfNotNull(locationReference, itemId) { locationRef, apptRef ->
            navigateToAppointmentDetails(context, locationRef, apptRef)
        }
    }

    // Price range over all purchase option prices and staff-specific prices
    private fun getRangeText(purchaseOptions: List<PurchaseOptionAttributes>?, locale: Locale?) =
            purchaseOptions?.let {
                val prices = mutableListOf<BigDecimal>()
                // Base prices come first and null prices are skipped. Staff-specific prices are
                // added next, so the range covers both.
                prices.addAll(it.mapNotNull { it.price })

                it.forEach { purchaseOptionAttribute ->
                    prices.addAll(purchaseOptionAttribute.metadata?.staffPrices?.mapNotNull {
                        it.price
                    }.orEmpty())
                }

                // Prices are sorted as BigDecimal before formatting, so the first and last strings
                // are the minimum and maximum. For example, 40, 0 and 25 sort to 0, 25, 40 and
                // give the free text, a dash, and the formatted 40.
                prices.sorted().map { getFormattedPrice(it, locale ?: Locale.getDefault()) }.let { prices ->
                    if (prices.isEmpty())
                        null
                    else {
                        // Two options both priced 30 format to the same string and collapse to a
                        // single price. No prices at all yields null.
                        if (prices.size == 1 || prices.first() == prices.last()) {
                            prices.first()
                        } else {
                            "${prices.first()} - ${prices.last()}"
                        }
                    }
                }
            }

    private fun getFormattedPrice(price: BigDecimal, locale: Locale) =
            if (price.compareTo(BigDecimal.ZERO) == 0)
                ConnectApp.getInstance().getString(R.string.free_price)
            else
                PaymentUtils.getFormattedCurrency(price, locale, true)

    /**
     * Logs nothing until init has loaded a location.
     */
    fun sendSubCategorySelectedEvent(event: RoutineServicesViewModel.ServicesScheduleEvents) {
        location?.also {
            val itemData = mutableMapOf<String, Any>()
            itemData.apply {
                put("location_id", it.id)
                val locationReference = it.toLocationReference()
                put("inventory_source", locationReference.inventory_source)
                locationReference.fetchEventingStudioId()?.let { eventingStudioId ->
                    put("studio_id", eventingStudioId)
                }
                // The index is sent one-based; a missing index is reported as 1.
                put("selection_index", (event.selectedIndex ?: 0) + 1)
            }
            AnalyticsUtils.logEvent(event.eventName, itemData)
        }
    }
}
