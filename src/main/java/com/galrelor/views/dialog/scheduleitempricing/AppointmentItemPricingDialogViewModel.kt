/*
 * Loads a service's purchase options for a location and publishes them as display rows through
 * LiveData. Inside a coroutine, initialize looks up the location, then fetches options from the
 * wallet repository and maps each one to a name and a locale-formatted price. The elvis branch
 * posts null whenever runIfNotNull yields null.
 */
package com.galrelor.views.dialog.scheduleitempricing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrelor.connect.common.repository.LocationDataSource
import com.galrelor.connect.common.repository.WalletRepository
import com.galrelor.connect.utils.PaymentUtils
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.connect.utils.runIfNotNull
import kotlinx.coroutines.launch

class AppointmentItemPricingDialogViewModel(
    val locationRepository: LocationDataSource,
    val walletRepository: WalletRepository
) : ViewModel() {
    /**
     * Each Triple holds a name, a formatted price or null, and a third slot that this mapping
     * always leaves null; a null list means there are no rows.
     */
    private val _itemPriceList = MutableLiveData<List<Triple<String, String?, String?>>?>()
    val itemPriceList: LiveData<List<Triple<String, String?, String?>>?> = _itemPriceList

    fun initialize(locReference: LocationReference?, serviceRefJson: String?) {
        viewModelScope.launch {
            val location = locReference?.let { locationRepository.getLocation(it) }
            // Prices are only loaded when the reference, the location's locale and the service are all known
            runIfNotNull(locReference, location?.locale, serviceRefJson) { locRef, locale, serviceJson ->
                viewModelScope.launch {
                    // Options whose attributes are null are dropped before mapping, and postValue
                    // lets the result be delivered from the coroutine.
                    _itemPriceList.postValue(walletRepository.getAppointmentPurchaseOptions(locRef, serviceJson)
                        ?.mapNotNull { it.attributes }?.map {
                            // A missing name becomes an empty string, and a missing price stays
                            // null instead of being formatted.
                            Triple(it.name ?: "", it.price?.toDouble()?.let { price -> PaymentUtils.getFormattedCurrency(price, locale) }, null)
                        })
                }
            } ?: _itemPriceList.postValue(null)
        }
    }
}
