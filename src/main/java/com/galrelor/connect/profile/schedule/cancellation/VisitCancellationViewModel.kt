/*
 * Drives a visit-cancellation screen. queryVisitCancelStatus stores the visit and asks the API
 * whether its booking can be cancelled, then posts the mapped VisitCancelStatus on cancelStatus.
 * queryPhoneNumber and cancelVisit read that stored visit, so they should run after it. Without a
 * stored visit, phoneNumber gets null and visitCancelResult gets false. cancelVisit deletes the
 * booking; on success it drops the booking from the cache, reports true and refreshes the widget.
 * Results go out through postValue, so the API callbacks can publish them directly.
 */
package com.galrelor.connect.profile.schedule.cancellation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrelor.ConnectApp
import com.galrelor.connect.common.repository.LocationDataSource
import com.galrelor.connect.common.repository.SwamiApiDataSource
import com.galrelor.connect.common.utilities.removeBookingFromCache
import com.galrelor.connect.utils.MBPhoneUtils
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.connect.utils.api.gateway.model.CancellabilityStatus
import com.galrelor.connect.utils.api.gateway.model.CancellabilityStatusCode
import com.galrelor.connect.widgets.v3.refreshWidget
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.VisitCancelStatus
import com.galrelor.domain.connv1.Visit
import com.galrelor.framework.abvariant.ABHelperUtils
import kotlinx.coroutines.launch

class VisitCancellationViewModel(
    val swamiApiDataSource: SwamiApiDataSource,
    val locationDataSource: LocationDataSource
    ) : ViewModel() {

    /**
     * Set only by queryVisitCancelStatus. queryPhoneNumber, cancelVisit and the status mapping
     * below all read it later.
     */
    private var visit: Visit? = null

    private val _cancelStatus = MutableLiveData<VisitCancelStatus>()
    val cancelStatus: LiveData<VisitCancelStatus>
        get() = _cancelStatus

    private val _phoneNumber = MutableLiveData<String?>()
    val phoneNumber: LiveData<String?>
        get() = _phoneNumber

    private val _visitCancelResult = MutableLiveData<Boolean>()
    val visitCancelResult: LiveData<Boolean>
        get() = _visitCancelResult

    fun queryVisitCancelStatus(visit: Visit) {
        this.visit = visit
        // A visit with no bookingRefJson makes this let yield null, and the check below then posts
        // NON_CANCELLABLE. The returned value is used only for that null test.
        val cancelRequestStatusLiveData = visit.bookingRefJson?.let {
            swamiApiDataSource.getCancellabilityStatus(
                bookingRefJson = it,
                successListener = { response ->
                    val code = response.data?.attributes?.status?.code
                    if (code == CancellabilityStatusCode.DP_CANCELLABLE) {
                        // DP_CANCELLABLE skips toVisitCancelStatus and is shown to the user the
                        // same way as a late cancellation.
                        _cancelStatus.postValue(VisitCancelStatus.CANCELLABLE_LATE)
                    } else {
                        // A null status, or any code the mapping does not list, becomes
                        // NON_CANCELLABLE through its else branch.
                        _cancelStatus.postValue(response.data?.attributes?.status.toVisitCancelStatus())
                    }
                },
                errorListener = {
                    _cancelStatus.postValue(VisitCancelStatus.NON_CANCELLABLE)
                }
            )
        }
        if (cancelRequestStatusLiveData == null) {
            _cancelStatus.postValue(VisitCancelStatus.NON_CANCELLABLE)
        }
    }

    fun queryPhoneNumber() = viewModelScope.launch {
        // The local copy keeps the smart cast valid across the suspending lookup below, even if
        // the field is reassigned meanwhile.
        val visit = visit
        if (visit == null) {
            _phoneNumber.postValue(null)
            return@launch
        }

        val locationReference = visit.toLocationReference()
        if (locationReference == null) {
            _phoneNumber.postValue(null)
            return@launch
        }
        // If no location is found, the let below yields null, and null is posted as the phone
        // number.
        val location = locationDataSource.getLocation(locationReference)
        val phoneNumber = location?.let {
            MBPhoneUtils.getInternationalPhoneNumber(location, ServiceLocator.deviceRepository.getNetworkCountryCode())
        }
        _phoneNumber.postValue(phoneNumber)
    }

    fun cancelVisit() {
        visit?.let {
            // Inside this let, it is the booking reference, not the visit. The success listener
            // therefore reads the visit field again.
            val status = it.bookingRefJson?.let {
                swamiApiDataSource.deleteBooking(
                    bookingRefJson = it,
                    successListener = {
                        visit?.let { visit -> visit.removeBookingFromCache() }
                        _visitCancelResult.postValue(true)

                        ConnectApp.getInstance()?.apply {
                            // Called as an extension on this ViewModel, with the app as context.
                            // It is skipped when getInstance returns null.
                            this@VisitCancellationViewModel.refreshWidget(
                                this
                            )
                        }
                    },
                    errorListener = {
                        _visitCancelResult.postValue(false)
                    }
                )
            }
            // Once a delete has started, its listeners post the result, so the method returns
            // here. A missing visit or booking reference falls through and posts false.
            if (status != null) return

        }
        _visitCancelResult.postValue(false)
    }

    private fun CancellabilityStatus?.toVisitCancelStatus(): VisitCancelStatus {
        return when (this?.code) {
            CancellabilityStatusCode.CANCELLABLE -> VisitCancelStatus.CANCELLABLE
            CancellabilityStatusCode.LATE_CANCELLABLE -> VisitCancelStatus.CANCELLABLE_LATE
            // For example, an unpaid late-cancellable visit whose location country fails the RWCC
            // check is reported as NON_CANCELLABLE.
            CancellabilityStatusCode.UNPAID_LATE_CANCELLABLE -> {
                val locationCountryCode = visit?.appointmentDetails?.locationCountryCode
                val locationCountryName = visit?.appointmentDetails?.locationCountryName
                if (ABHelperUtils.isCountrySupportedByRWCC(locationCountryCode, locationCountryName))
                    VisitCancelStatus.UNPAID_CANCELLABLE_LATE
                else {
                    VisitCancelStatus.NON_CANCELLABLE
                }
            }
            else -> VisitCancelStatus.NON_CANCELLABLE
        }
    }
}
