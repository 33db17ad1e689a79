/*
 * Backs a liability waiver screen. The screen stores its origin and the booked appointment or
 * class through setEventTrackingData; the tracking methods read those fields, so they record
 * nothing until it is called. postLiabilityRelease sends the waiver and reports the outcome
 * through the exposed LiveData, and addUserSiteFromSiteId caches a site before asking the user
 * repository to reload sites.
 */
package com.galrelor.connect.activities.workflow.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.appointment.BookingFlowType
import com.galrelor.connect.analytics.checkout.LiabilityWaiverEventTracker
import com.galrelor.connect.common.repository.SwamiApiDataSource
import com.galrelor.connect.common.repository.UserDataSource
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.api.gateway.model.InventoryRefJsonModel
import com.galrelor.data.services.MbCacheService
import com.galrelor.domain.AppointmentType
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.FavoriteClass
import com.galrelor.domain.Location
import com.galrelor.domain.UserSite
import java.sql.SQLException
import kotlin.math.abs

class LiabilityReleaseViewModel(private val swamiApiDataSource: SwamiApiDataSource, private val userRepository: UserDataSource) : ViewModel() {

    private var sourceOriginView: OriginView? = null
    private var sourceOriginComponent: OriginComponent? = null
    private var appointmentType: AppointmentType? = null
    private var classTypeObject: FavoriteClass? = null
    /**
     * Starts as null for no result yet; becomes true after a successful post and false after an
     * error.
     */
    private val liabilityReleaseAccepted: MutableLiveData<Boolean> = MutableLiveData(null)
    /**
     * Read-only view of the acceptance result for observers.
     */
    val liabiltyReleaseAccepted: LiveData<Boolean> = liabilityReleaseAccepted
    var dependentUserFirstName = ""
    var dependentUserLastName = ""

    fun setEventTrackingData(originView: OriginView?, originComponent: OriginComponent?, appointmentType: AppointmentType?, classTypeObject: FavoriteClass?) {
        this.sourceOriginView = originView
        this.sourceOriginComponent = originComponent
        this.appointmentType = appointmentType
        this.classTypeObject = classTypeObject
    }

    fun postLiabilityRelease(location: Location) {
        // Maps the location's master id, site id and site location id into the inventory
        // reference.
        val inventoryRefJson = InventoryRefJsonModel(
            mb_master_location_id = location.id,
            mb_site_id  = location.siteId,
            mb_location_id = location.siteLocationId
        )
        // Posts with inventory source "MB"; success also clears the ignore-liability preference
        // before reporting true, and postValue lets both listeners report from any thread.
        swamiApiDataSource.postLiabilityRelease(inventoryReference = inventoryRefJson, inventorySource = "MB", successListener = {
            SharedPreferencesUtils.setIgnoreLiability(false)
            liabilityReleaseAccepted.postValue(true)
        }, errorListener = {
            liabilityReleaseAccepted.postValue(false)
        })
    }

    fun addUserSiteFromSiteId(siteId: Int){
        try{
            // A SQLException while caching is logged and swallowed, and the site refresh below
            // still runs.
            MbCacheService.get().addUserSite(UserSite().apply {
                // The cache id is the absolute value while siteId keeps its sign, so -12 gives id
                // 12 and siteId -12.
                id = abs(siteId)
                this.siteId = siteId
            })
        }
        catch (exception: SQLException){
            MBLog.e(this::class.java.simpleName, "Unable to add user site to cache")
        }
        userRepository.getUserSites(null, null, true)
    }

    /**
     * Appointment and class events are independent, so both fire when both were set.
     */
    fun trackLiabilityWaiverViewedEvent(location: Location) {
        if (appointmentType != null) {
            LiabilityWaiverEventTracker.trackAppointmentLiabilityWaiverViewedEvent(
                originView = sourceOriginView,
                originComponent = sourceOriginComponent,
                appointment = appointmentType,
                location = location
            )
        }
        if (classTypeObject != null) {
            LiabilityWaiverEventTracker.trackClassLiabilityWaiverViewedEvent(
                originView = sourceOriginView,
                originComponent = sourceOriginComponent,
                classTypeObject = classTypeObject as ClassTypeObject,
                location = location
            )
        }
    }

    fun trackLiabilityAgreeButtonInteractedEvent(location: Location) {
        if (appointmentType != null) {
            LiabilityWaiverEventTracker.trackAppointmentLiabilityWaiverAgreedEvent(
                bookingFlowType = if (sourceOriginView == OriginView.QUICK_BOOK_DIALOG) BookingFlowType.PAY_NOW else null,
                appointment = appointmentType,
                location = location
            )
        }
        if (classTypeObject != null) {
            LiabilityWaiverEventTracker.trackClassLiabilityWaiverAgreedEvent(
                classTypeObject = classTypeObject as ClassTypeObject,
                location = location
            )
        }
    }
}
