/*
 * Drives an appointment-type details screen by loading data in a chain and publishing each result
 * as LiveData for the screen to observe. initialize fetches the location, then the appointment
 * service, then its staff, and bookability is fetched only when staff exist. setBookabilityStatus
 * turns the resulting code into header, book-button and no-staff view states. A click on the book
 * button runs whatever currentBookButtonAction holds at that moment, which is either the booking
 * flow or a call intent. The intent and share helpers depend on the private references that
 * initialize stores, and return null until those are set.
 */
package com.galrelor.connect.activities.details.viewmodels

import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galrelor.android.util.SafeGson
import com.galrelor.connect.R
import com.galrelor.connect.activities.details.AppointmentStaffDetailsActivity
import com.galrelor.connect.activities.workflow.AppointmentTimeSlotActivity
import com.galrelor.connect.activities.workflow.BookAppointmentActivity
import com.galrelor.connect.activities.workflow.viewmodels.AppointmentStaffType
import com.galrelor.connect.common.repository.AppointmentDataSource
import com.galrelor.connect.common.repository.LocationDataSource
import com.galrelor.connect.common.utilities.toJson
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.DeepLinkUtils
import com.galrelor.connect.utils.MBPhoneUtils
import com.galrelor.connect.utils.Utils
import com.galrelor.connect.utils.api.toDomainModel
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.connect.utils.api.gateway.model.AppointmentServiceRefJson
import com.galrelor.connect.utils.api.gateway.model.AppointmentStaffAttributes
import com.galrelor.connect.utils.api.gateway.model.AppointmentStaffRefJsonModel
import com.galrelor.connect.utils.api.gateway.model.retrieveStaffType
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.connect.utils.api.gateway.model.refs.fetchEventingStudioId
import com.galrelor.connect.utils.runIfNotNull
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.AppointmentBookabilityStatus
import com.galrelor.domain.AppointmentType
import com.galrelor.domain.Location
import com.galrelor.framework.abvariant.FeatureFlag
import com.galrelor.views.dialog.scheduleitempricing.GuestAppointmentItemPricingDialog
import kotlinx.coroutines.launch

class AppointmentTypeDetailsViewModel(
    private val appContext: Application,
    val locationRepository: LocationDataSource,
    val appointmentRepository: AppointmentDataSource
) : AndroidViewModel(appContext) {

    private val _appointmentType = MutableLiveData<AppointmentType>()
    val appointmentType: LiveData<AppointmentType> = _appointmentType

    private val _location = MutableLiveData<Location>()
    val location: LiveData<Location> = _location

    private val _intentData = MutableLiveData<IntentData>()
    val intentData: LiveData<IntentData> = _intentData

    private val _memberStaffForAppointment = MutableLiveData<List<AppointmentStaffAttributes>>()
    val memberStaffForAppointment: LiveData<List<AppointmentStaffAttributes>> = _memberStaffForAppointment

    /**
     * Holds the staff list from the last fetch, which is null before any fetch or when the
     * repository returns null.
     */
    private var availableStaff: List<AppointmentStaffAttributes>? = null

    private val _bookButtonViewState = MutableLiveData<BookButtonViewState>()
    val bookButtonViewState: LiveData<BookButtonViewState> = _bookButtonViewState

    private val _noStaffViewState = MutableLiveData<NoStaffAvailableViewState>()
    val noStaffViewState: LiveData<NoStaffAvailableViewState> = _noStaffViewState

    private val _headerViewState = MutableLiveData<HeaderStatusViewState>()
    val headerViewState: LiveData<HeaderStatusViewState> = _headerViewState

    private val _dialogFragment = MutableLiveData<DialogFragment>()
    val dialogFragment: LiveData<DialogFragment> = _dialogFragment

    private val _noQuickBook = MutableLiveData<Boolean>()
    val noQuickBook: LiveData<Boolean> = _noQuickBook

    /**
     * Holds the last status given to setBookabilityStatus and stays null until one arrives, so the
     * analytics string reads "Unknown" before then.
     */
    private var bookabilityStatus: AppointmentBookabilityStatus? = null

    private var locationReference: LocationReference? = null

    /**
     * Holds the service reference JSON that the repository returns, not the string passed to
     * initialize, so MB locations keep the form that includes the site id.
     */
    private var appointmentReference: String? = null

    /**
     * Sent as studio_id with every analytics event once initialize has set it.
     */
    private var eventingStudioId: String? = null

    /**
     * Stays a no-op until an appointment type loads, and showCallButton may later swap it for the
     * call action, so a click does whatever the latest load decided.
     */
    private var currentBookButtonAction: () -> Unit = { }

    /**
     * Guests get a pricing dialog with a share link, while signed-in users get an intent to the
     * booking flow.
     */
    private val bookAppointmentAction: () -> Unit = {
        if (MBAuth.isGuestUser()) {
            locationReference.runIfNotNull(appointmentReference) { locationReference, appointmentServiceRef ->
                val isSemi = "BOOKER".equals(locationReference.inventory_source, true)

                val appointmentId = if (isSemi) {
                    SafeGson.fromJson(appointmentServiceRef, AppointmentServiceRefJson::class.java)?.booker_treatment_id
                } else {
                    SafeGson.fromJson(appointmentServiceRef, AppointmentServiceRefJson::class.java)?.mb_appointment_type_id
                }

                // The share link stays null while the location has no id yet, and the dialog is
                // still posted with it.
                val shareUri = location.value?.id?.let { studioId ->
                    DeepLinkUtils.getAppointmentShareUri(
                        studioId,
                        appointmentId,
                        this@AppointmentTypeDetailsViewModel.locationReference?.inventory_source
                    )
                }
                _dialogFragment.postValue(
                    GuestAppointmentItemPricingDialog.newInstance(
                        locationReference,
                        appointmentServiceRef,
                        shareUri
                    )
                )
            }
        } else {
            // No staff reference is passed, and nothing is posted when the references are unset
            // and the intent is null.
            getBookAppointmentIntent(appContext, null)?.let {
                _intentData.postValue(IntentData(it))
            }
        }
    }




    /**
     * When the location lookup returns null, null is posted and the run stops, so both references
     * stay unset and the intent helpers keep returning null.
     */
    fun initialize(locationRef: LocationReference, appointmentRef: String) {
        viewModelScope.launch {
            val location = locationRepository.getLocation(locationRef)
            if (location == null) {
                _location.postValue(null)
                return@launch
            }
            _location.postValue(location)
            this@AppointmentTypeDetailsViewModel.locationReference = location.toLocationReference()
            this@AppointmentTypeDetailsViewModel.locationReference?.let { locRef ->
                eventingStudioId = locRef.fetchEventingStudioId()
                // For "MB" locations the site id is written into the reference JSON before the
                // lookup, and other sources pass the reference through unchanged.
                val locationAppointmentServiceRefString = when (location.inventorySource) {
                    "MB" -> addSiteId(appointmentRef, location.siteId)
                    else -> appointmentRef
                }

                val appointmentServiceAttribute = appointmentRepository.getAppointmentService(locRef, locationAppointmentServiceRefString)
                appointmentReference = appointmentServiceAttribute?.appointmentServiceRefJson
                // A null service posts a null appointment type and leaves the book action as the
                // no-op.
                appointmentServiceAttribute?.toDomainModel()?.let {
                    currentBookButtonAction = bookAppointmentAction
                    _appointmentType.postValue(it.apply {
                        // The staff fetch is launched inside apply, so it starts before the
                        // appointment type is posted, and it only runs when the model has a
                        // serviceRefJson.
                        serviceRefJson?.let { fetchStaffForAppointment(locRef, it) }
                    })
                } ?: run {
                    _appointmentType.postValue(null)
                }
            }
        }
    }

    /**
     * Parses the reference, sets mb_site_id on it and serialises it back to JSON.
     */
    private fun addSiteId(appointmentServiceRef: String, siteId: Int): String {
        return SafeGson.fromJson(appointmentServiceRef, AppointmentServiceRefJson::class.java).run {
            this?.mb_site_id = siteId
            this.toJson()
        }
    }

    private fun fetchStaffForAppointment(locationReference: LocationReference, appointmentServiceRef: String) {
        viewModelScope.launch {
            // The fetched list is posted even when it is null or empty, so observers also learn
            // that no staff exist.
            availableStaff = appointmentRepository.getAppointmentStaff(locationReference, appointmentServiceRef, null)
            _memberStaffForAppointment.postValue(availableStaff)
            when {
                // With no staff, code -1 is used and the bookability request is skipped, which
                // leads to the no-staff view and the call-to-book path.
                availableStaff.isNullOrEmpty() -> setBookabilityStatus((-1).toBookabilityStatus())
                else -> fetchAppointmentBookabilityStatus(locationReference, appointmentServiceRef)
            }
        }
    }

    private fun fetchAppointmentBookabilityStatus(location: LocationReference, appointmentServiceRef: String) {
        viewModelScope.launch {
            // Guests always get code 1 without any network request.
            if (MBAuth.isGuestUser()) {
                setBookabilityStatus(1.toBookabilityStatus())
                return@launch
            }
            // A forced refresh bypasses cached bookability, and a null response falls back to code
            // 0, which reaches the else branch and the call-to-book path.
            val status =
                appointmentRepository.getAppointmentBookability(location, appointmentServiceRef, forceRefresh = true)
                    ?.toDomainModel() ?: 0.toBookabilityStatus()
            setBookabilityStatus(status)
        }
    }

    private fun setBookabilityStatus(bookabilityStatus: AppointmentBookabilityStatus) {
        this.bookabilityStatus = bookabilityStatus
        // Code -1 means no staff, codes 1 and 3 are bookable, code 2 takes requests, and every
        // other code falls back to call-to-book.
        when (bookabilityStatus.appointmentBookabilityCode) {
            -1 -> {
                _noStaffViewState.postValue(NoStaffAvailableViewState(true))
                handleCallToBook()
            }
            1, 3 -> {
                val buttonText = when {
                    !MBAuth.isGuestUser() -> appContext.getString(R.string.book_appointment_button_text)
                    else -> appContext.getString(R.string.view_all_availability)
                }
                // For signed-in users the button says book, for guests it says view availability,
                // and the no-staff view is hidden.
                _bookButtonViewState.postValue(BookButtonViewState(buttonText, true, View.GONE))
                _noStaffViewState.postValue(NoStaffAvailableViewState(false))
            }
            2 -> {
                // This is the only branch that posts the requests-accepted header.
                _headerViewState.postValue(HeaderStatusViewState(R.string.appointment_requests_accepted_message))
                val buttonText = if (!MBAuth.isGuestUser()) {
                    appContext.getString(R.string.request_appointment_button_text)
                } else {
                    appContext.getString(R.string.view_all_availability)
                }
                _bookButtonViewState.postValue(BookButtonViewState(buttonText, true, View.GONE))
                _noStaffViewState.postValue(NoStaffAvailableViewState(false))

            }
            else -> handleCallToBook()
        }
    }

    private fun handleCallToBook() {
        _headerViewState.postValue(HeaderStatusViewState(R.string.unable_to_book_copy))
        showCallButton()
    }

    private fun showCallButton() {
        // The intent is null when the location has not been published yet or the phone utility
        // returns none.
        val callIntent = location.value?.let {
            MBPhoneUtils.getInternationalCallIntent(it, ServiceLocator.deviceRepository.getNetworkCountryCode())
        }

        // With a call intent the button stays enabled and a click posts that intent, replacing the
        // booking action.
        callIntent?.let {
            currentBookButtonAction = {
                _intentData.postValue(IntentData(it))
            }
            _bookButtonViewState.postValue(BookButtonViewState(appContext.getString(R.string.call_to_book_text)))
        } ?: run {
            // Without an intent the button is disabled, and it shows "book call" plus the
            // formatted number when a phone exists, or the sign-up text otherwise.
            val bookNowCallStudioLabel = location.value?.takeIf { !it.phone.isNullOrEmpty() }?.let {
                val formattedPhoneNumber = Utils.formatPhoneNumberForLocation(it)
                "${appContext.getString(R.string.action_book_call)} $formattedPhoneNumber"
            } ?: appContext.getString(R.string.action_call_to_sign_up)
            _bookButtonViewState.postValue(BookButtonViewState(bookNowCallStudioLabel, false))
        }
        // Posted on both branches, so any path into call-to-book reports that quick booking is
        // off.
        _noQuickBook.postValue(true)
    }

    // A missing code is treated as 0
    private fun Int?.toBookabilityStatus() = AppointmentBookabilityStatus(this ?: 0, "")

    fun getBookabilityStatusAnalyticsString() = bookabilityStatus?.getAnalyticsString(false) ?: "Unknown"

    /**
     * The feature flag picks the time-slot screen or the older booking screen, and both receive
     * the same references and staff reference.
     */
    fun getBookAppointmentIntent(context: Context, staffRef: String?): Intent? {
        if (locationReference != null && appointmentReference != null) {
            if (FeatureFlag.UPDATED_APPT_CALENDAR.isFeatureEnabled()) {
                return AppointmentTimeSlotActivity.newIntent(context, locationReference!!, appointmentReference!!, staffRef)
            } else {
                return BookAppointmentActivity.newIntent(context, locationReference!!, appointmentReference!!, staffRef)
            }
        } else {
            return null
        }
    }

    /**
     * Returns null under the same condition as getBookAppointmentIntent, which is any time before
     * initialize has stored both references.
     */
    fun getStaffDetailsIntent(context: Context, staffRef: String): Intent? {
        if (locationReference != null && appointmentReference != null) {
            return AppointmentStaffDetailsActivity.newIntent(context, locationReference!!, appointmentReference!!, staffRef)

        } else {
            return null
        }
    }

    /**
     * Uses the id of the loaded appointment type, whereas the guest dialog path takes the id out
     * of the reference JSON.
     */
    fun getAppointmentShareUri() = location.value?.id?.let {
        DeepLinkUtils.getAppointmentShareUri(
            it,
            appointmentType.value?.id,
            locationReference?.inventory_source
        )
    }

    /**
     * Runs the action stored at the moment of the click, so the result depends on how loading has
     * gone so far.
     */
    fun bookButtonClickAction() = currentBookButtonAction.invoke()


    /**
     * The enabled and visibility defaults apply when the call-to-book paths post only button text.
     */
    data class BookButtonViewState(
        var buttonText: String,
        var enabled: Boolean = true,
        var visibility: Int = View.VISIBLE
    )

    data class NoStaffAvailableViewState(
        var showView: Boolean = false
    )

    data class HeaderStatusViewState(
        @StringRes var stringId: Int = R.string.empty_string,
        var showView: Boolean = true
    )

    data class IntentData(
        val intent: Intent,
        val requestCode: Int? = null
    )

    /**
     * Returns its input unchanged and logs the read-more event on every call, both when expanding
     * and when collapsing.
     */
    fun triggerExpansionEvent(isNowExpanded: Boolean): Boolean? =
        isNowExpanded.also { sendAppointmentDetailsEvent(AppointmentStaffSelectorEvents.ReadMoreSelected) }

    /**
     * Each event carries an analytics name, plus an optional row index and staff reference that
     * only the staff and book taps supply.
     */
    sealed class AppointmentStaffSelectorEvents(
        val eventName: String,
        var selectedIndex: Int? = null,
        var staffRef: String? = null
    ) {
        open class StaffSelected(selectedIndex: Int,staffRef: String? = null): AppointmentStaffSelectorEvents("booking_appointment_staffpicker_row_tap",selectedIndex,staffRef)
        open class BookSelected(selectedIndex: Int,staffRef: String? = null ): AppointmentStaffSelectorEvents("booking_appointment_staffpicker_book_tap",selectedIndex,staffRef)
        object ReadMoreSelected: AppointmentStaffSelectorEvents("booking_appointment_staffpicker_readmore_tap")
        object StaffSelectorShown: AppointmentStaffSelectorEvents("booking_appointment_staffpicker_view")
    }

    /**
     * Each parameter is added only when its value is available, so early events may carry fewer
     * keys.
     */
    fun sendAppointmentDetailsEvent(event: AppointmentStaffSelectorEvents) =
        AnalyticsUtils.logEvent(
            event.eventName,
            mutableMapOf<String, Any>().apply {
                eventingStudioId?.let { this["studio_id"] = it }
                location.value?.let { this["location_id"] = it.id }
                location.value?.let { it.inventorySource?.let { this["inventory_source"] = it } }
                appointmentType.value?.let { this["appointment_type_id"] = it.id }
                appointmentType.value?.let { it.name?.let { this["appointment_name"] = it } }
                // The logged index is one-based, so a zero index is sent as 1.
                event.selectedIndex?.let { this["selection_index"] = it +1}
                // When the staff type cannot be resolved, an empty string is sent instead of
                // leaving the key out.
                event.staffRef?.let { this["staff_type_selected"] = retrieveStaffType(it)?.eventingValue.orEmpty() }
            }
    )

    /**
     * Returns null when the staff reference JSON does not parse into the staff model.
     */
    private fun retrieveStaffType(staffReferenceString: String): AppointmentStaffType? = SafeGson.fromJson(
            staffReferenceString,
            AppointmentStaffRefJsonModel::class.java
    )?.let { staffRef ->
        staffRef.retrieveStaffType()
    }
}
