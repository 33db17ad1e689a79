/*
 * Tracks which credit-request reasons the user has ticked and the free-text details, and publishes
 * through isReadyProceed whether the request may be sent. storeRequestReason and
 * storeReasonDetails share the reasons set and details, and both hand the computed state to
 * postReadyToProceedIfNecessary, which posts only on a change. continueSelected then asks
 * swamiApiDataSource for a refund on the visit's booking reference and reports the outcome through
 * visitCancelResult. If visit or its bookingRefJson is null at that point, only
 * CreditRequestNullRefJson is posted.
 */
package com.galrelor.connect.activities.flex

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.galrelor.ConnectApp
import com.galrelor.connect.common.repository.SwamiApiDataSource
import com.galrelor.connect.common.utilities.removeBookingFromCache
import com.galrelor.connect.widgets.v3.refreshWidget
import com.galrelor.domain.connv1.Visit

class CreditRequestViewModel(val swamiApiDataSource: SwamiApiDataSource): ViewModel() {

    /**
     * Last readiness value posted, compared against to skip duplicates; null until the first post.
     */
    private var previousReadyToProceed: ReadyToProceed? = null
    private val reasons = mutableSetOf<CreditRequestReasons>()
    private var details: String? = null

    var visit : Visit? = null

    private val _isReadyProceed = MutableLiveData<ReadyToProceed>()
    val isReadyProceed: LiveData<ReadyToProceed> = _isReadyProceed

    private val _visitCancelResult = MutableLiveData<CreditRequestResult>()
    val visitCancelResult: LiveData<CreditRequestResult> = _visitCancelResult

    fun storeRequestReason(requestViewId: Int, selected: Boolean) {
        // View ids that map to no reason are ignored, leaving state and readiness unchanged.
        val reason = CreditRequestReasons.fromViewId(requestViewId) ?: return
        if(selected) {
            reasons.add(reason)
        } else {
            reasons.remove(reason)
        }
        // OTHER needs non-blank details: OTHER with details "  " gives NOT_READY_DETAILS, while
        // any other non-empty set is READY and an empty set is NOT_READY.
        if(reasons.contains(CreditRequestReasons.OTHER)){
            postReadyToProceedIfNecessary(
                if(details.isNullOrBlank())
                    ReadyToProceed.NOT_READY_DETAILS
                else
                    ReadyToProceed.READY
            )
        } else {
            postReadyToProceedIfNecessary(
                if(reasons.size > 0)
                    ReadyToProceed.READY
                else
                    ReadyToProceed.NOT_READY
            )
        }
    }

    fun storeReasonDetails(newDetails: String?){
        details = newDetails
        // Details affect readiness only while OTHER is selected; otherwise they are just kept for
        // the next storeRequestReason call.
        if(reasons.contains(CreditRequestReasons.OTHER)) {
            postReadyToProceedIfNecessary(
                if(details.isNullOrBlank())
                    ReadyToProceed.NOT_READY_DETAILS
                else
                    ReadyToProceed.READY
            )
        }
    }

    fun continueSelected() = visit?.bookingRefJson?.let {
        swamiApiDataSource.requestRefund(it, {
            // On success the booking is dropped from the cache before success is posted and the
            // widget refreshed.
            visit.removeBookingFromCache()
            _visitCancelResult.postValue(CreditRequestResult.CreditRequestSuccess())
            ConnectApp.getInstance()?.let {
                refreshWidget(it)
            }
        }, { volleyError ->
            _visitCancelResult.postValue(when (volleyError.networkResponse?.statusCode) {
                409 -> CreditRequestResult.CreditRequestAlreadyExists()
                422 -> CreditRequestResult.CreditRequestInvalid()
                else -> CreditRequestResult.CreditRequestGeneralResult()
            })
        })
    } ?: run {
        _visitCancelResult.postValue(CreditRequestResult.CreditRequestNullRefJson())
    }

    private fun postReadyToProceedIfNecessary(newValue: ReadyToProceed?) {
        // takeUnless yields null when the value equals the last one posted, so ticking a second
        // reason while already READY posts nothing.
        newValue.takeUnless { previousReadyToProceed == it }?.let {
            previousReadyToProceed = newValue
            _isReadyProceed.postValue(it)
        }
    }
}
