/*
 * Drives an appointment confirmation screen: it loads the location, appointment type and staff for
 * the given references, resolves bookability, and turns the results into LiveData for the info
 * row, payment text, book button, loader and navigation intents. initialize runs fetchLocation,
 * then fetchLocationAppointmentServices, which calls fetchBookabilityStatus in its own coroutine,
 * then the staff lookup, then postInfoRowData, so the info row sees the fields the earlier steps
 * set. The bookability result goes through handleBookabilityStatus, which may fetch passes and
 * which sets currentBookButtonAction to one of three lambdas that bookButtonClickAction runs. All
 * LiveData is updated with postValue, so several posts in a row may reach an observer as only the
 * last one.
 */
package com.galrelor.connect.activities.workflow.viewmodels

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galrelor.android.util.SafeGson
import com.galrelor.connect.R
import com.galrelor.connect.activities.details.AppointmentTypeDetailsActivity
import com.galrelor.connect.activities.workflow.LiabilityReleaseActivity
import com.galrelor.connect.activities.workflow.RequiredFieldsActivity
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.appointment.AppointmentEventTracker
import com.galrelor.connect.analytics.appointment.BookingFlowType
import com.galrelor.connect.analytics.checkout.CheckoutEventTracker
import com.galrelor.connect.analytics.checkout.CheckoutKey
import com.galrelor.connect.common.repository.AppointmentDataSource
import com.galrelor.connect.common.repository.LocationDataSource
import com.galrelor.connect.common.utilities.adjustedFromDefaultTimezone
import com.galrelor.connect.quickbook.QuickBookViewModel
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.CalendarUtils
import com.galrelor.connect.utils.DeepLinkUtils
import com.galrelor.connect.utils.MBPhoneUtils
import com.galrelor.connect.utils.runIfNotNull
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.api.APIWorkflowUtil
import com.galrelor.connect.utils.api.toDomainModel
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.connect.utils.api.gateway.model.AppointmentStaffAttributes
import com.galrelor.connect.utils.api.gateway.model.AppointmentStaffRefJsonModel
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.data.StaticInstance
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.AppointmentBookabilityStatus
import com.galrelor.domain.AppointmentType
import com.galrelor.domain.Location
import com.galrelor.domain.StaffReference
import com.galrelor.domain.quickbook.AppointmentQuickBookResponse
import java.io.Serializable
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.launch

class ConfirmAppointmentViewModel(application: Application) : AndroidViewModel(application) {
    internal var isRequest = false // Determines whether or not the appt should be "requested", set to true for the "request" button option

    // Data
    var location: Location? = null
        private set
    /**
     * Set only when the appointment service lookup succeeds; read for the info row, analytics,
     * quick book data, the deep link and the success intent.
     */
    private var appointmentType: AppointmentType? = null // A particular Appointment Type, used for display purposes
    private var displayStaffAttributes: AppointmentStaffAttributes? = null
    /**
     * Read only by logAppointmentEvent, which passes it to getAnalyticsString.
     */
    private var hasPaymentOption: Boolean = false // Whether a pass is available to pay for the appointment

    /**
     * Cleared when payment is required and after a required-field screen returns OK. It is read by
     * canBookAction and setBookabilityStatusUI, and phone is checked before liability in both.
     */
    internal var requiredFieldsStatus: APIWorkflowUtil.RequiredFieldsStatus =
        APIWorkflowUtil.RequiredFieldsStatus()
    /**
     * Read through bookabilityStatus by fetchPaymentOptions, previousRequirementHasReturned,
     * handleSuccessfulBooking and logAppointmentEvent.
     */
    internal var _bookabilityStatus: AppointmentBookabilityStatus? = null
    val bookabilityStatus: AppointmentBookabilityStatus?
        get() {
            return _bookabilityStatus
        }

    /**
     * Used as the staff ref for quick book data, and as the fallback staff lookup ref when
     * bookingStaffRefJson is null or blank.
     */
    private var displayStaffRefJson: String? = null
    /**
     * Parsed in fetchLocationAppointmentServices for mb_staff_id. A null value or failed parse
     * gives staff id 0.
     */
    internal var bookingStaffRefJson: String? = null
    private var appointmentServiceRefJson: String? = null //necessary to fetch bookability status
    internal var locationReference: LocationReference? = null
    /**
     * The end is always the start plus the duration (see initializeTime). While this is null,
     * every reader falls back to the current time.
     */
    internal var selectedDefaultTimeRange: Pair<Calendar, Calendar>? = null

    // Live data streams
    private val _bookingIntent: MutableLiveData<Intent> = MutableLiveData()
    /**
     * Carries both the error navigation intent from postBookingErrorIntent and the result intent
     * from handleSuccessfulBooking.
     */
    val bookingIntent: LiveData<Intent>
        get() {
            return _bookingIntent
        }

    private val _moreInformationRequiredIntent: MutableLiveData<Intent> = MutableLiveData()
    /**
     * Carries the required-fields intent, the liability release intent, or the phone call intent,
     * all posted by canBookAction.
     */
    val moreInfoRequiredIntent: LiveData<Intent>
        get() {
            return _moreInformationRequiredIntent
        }

    // data for the info row
    private val _infoRowData: MutableLiveData<InfoRowData> = MutableLiveData()
    val infoRowData: LiveData<InfoRowData>
        get() {
            return _infoRowData
        }

    /**
     * postInfoRowData only ever gives staffSize 0 or 1, because at most one staff entry is kept.
     * timeZoneString is empty when the location's zone matches the device zone.
     */
    data class InfoRowData(
        val apptTypeString: String,
        val staffSize: Int,
        val firstStaffName: String,
        val startTime: Long,
        val endTime: Long,
        val timeZoneString: String = ""
    )

    // visibility and text of the payment info
    private val _paymentOptionViewState: MutableLiveData<PaymentOptionViewState> = MutableLiveData()
    val paymentOptionViewState: LiveData<PaymentOptionViewState>
        get() {
            return _paymentOptionViewState
        }
    /**
     * The defaults show the row with the empty string. The required-fields overrides rely on the
     * VISIBLE default to show their legal text.
     */
    data class PaymentOptionViewState(
        var visibility: Int = View.VISIBLE,
        var stringId: Int = R.string.empty_string
    )


    internal val _bookButtonViewState: MutableLiveData<BookButtonViewState> = MutableLiveData()
    val bookButtonViewState: LiveData<BookButtonViewState>
        get() = _bookButtonViewState


    /**
     * Besides labelling the button, buttonTextStringId picks the call-to-book branch in
     * canBookAction and the analytics name in getConfirmAppointmentBottomButtonTrackerName.
     */
    data class BookButtonViewState(
        var buttonTextStringId: Int,
        var clickable: Boolean = true,
        var enabled: Boolean = true
    )


    internal val _showLoading = MutableLiveData<LoaderViewState>()
    val showLoading: LiveData<LoaderViewState>
        get() {
            return _showLoading
        }

    data class LoaderViewState(
        var showLoading: Boolean,
        var message: String? = null
    )

    private val _quickbookData = MutableLiveData<QuickBookData>()
    val quickBookData: LiveData<QuickBookData>
        get() {
            return _quickbookData
        }

    /**
     * Built only by paidBookingAction, when payment is required and no pass covers the
     * appointment.
     */
    data class QuickBookData(
        val location: Location?,
        val appointmentType: AppointmentType?,
        val instructorString: String?,
        val isRequest: Boolean,
        val startCalendarObject: Calendar?,
        val endCalendarObject: Calendar?,
        val durationInMinutes: Int,
        val staffRefJson: String?
    )

    /**
     * Posts null when location or appointment type has not loaded, because createDeepLinkUri then
     * returns null.
     */
    private val _surfaceLoginPrompt: MutableLiveData<Uri?> = MutableLiveData()
    val surfaceLoginPrompt: LiveData<Uri?>
        get() {
            return _surfaceLoginPrompt
        }
    private val _surfaceMessage: MutableLiveData<UserMessageData> = MutableLiveData()
    val surfaceMessage: LiveData<UserMessageData>
        get() {
            return _surfaceMessage
        }
    /**
     * Gets false at once from bookAppointmentNoPayment when a reference is missing.
     */
    internal val _successMessage = MutableLiveData<Boolean?>()
    val successMessage: LiveData<Boolean?>
        get() = _successMessage

    /**
     * Posts true only from canBookAction, once no phone or liability requirement remains and the
     * button is not call-to-book.
     */
    private val _showConfirmMessage = MutableLiveData<Boolean>()
    val showConfirmMessage: LiveData<Boolean> get() = _showConfirmMessage


    /**
     * Set to VIEW_PRICING_BUTTON only when handleBookabilityStatus sees payment required;
     * otherwise it stays null.
     */
    private var _originComponent: OriginComponent? = null
    val originComponent: OriginComponent?
        get() {
            return _originComponent
        }

    // action run when the book button is tapped, swapped as the bookability status is resolved
    private var currentBookButtonAction: () -> Unit = { }


    /**
     * Checks run in a fixed order: phone requirement, then liability, then call-to-book, then
     * plain booking. A missing location makes the phone and liability branches post nothing and
     * log nothing.
     */
    private val canBookAction: () -> Unit = {
        val requiresPhone = requiredFieldsStatus.requiresPhone
        if (requiresPhone) {
            // The required-fields status goes into StaticInstance before the intent is posted; the
            // intent itself holds only the location reference and a flag.
            location?.let { location ->
                StaticInstance.requiredFieldsStatus = requiredFieldsStatus

                _moreInformationRequiredIntent.postValue(
                    RequiredFieldsActivity.newIntent(
                        appContext,
                        location.toLocationReference(),
                        true
                    ));
                AnalyticsUtils.logBusinessEvent(
                    "(Appointment Booking) | tap event", location,
                    "Tap Event",
                    "Review Required Fields"
                )
            }
        } else {
            val requiresLiability = requiredFieldsStatus.requiresLiability
            if (requiresLiability) {
                location?.let { location ->
                    StaticInstance.liabilityRelease = requiredFieldsStatus.liabilityRelease
                    _moreInformationRequiredIntent.postValue(
                        LiabilityReleaseActivity.newIntent(
                            appContext,
                            location,
                            OriginView.APPOINTMENT_BOOKING,
                            OriginComponent.REVIEW_LIABILITY_WAIVER_BUTTON,
                            appointmentType,
                            null
                        )
                    )
                }
            } else {
                // .value holds the last state delivered to observers, so a postValue still pending
                // is not seen here.
                val buttonState = _bookButtonViewState.value
                // Call-to-book is decided from the button text, which setBookabilityStatusUI and
                // the pass error callback set, not from the bookability status directly.
                val isCallToBook = buttonState?.buttonTextStringId == R.string.call_to_book_text
                if (isCallToBook) {
                    AnalyticsUtils.logBusinessEvent(
                        "(Appointment Booking) | tap event", location,
                        "Tap Event",
                        "Call to book"
                    );
                    location?.apply {
                        // A null phone posts no intent; a blank phone already disables the button
                        // where the call text is set.
                        if (this.phone != null) {
                            _moreInformationRequiredIntent.postValue(
                                MBPhoneUtils.getInternationalCallIntent(
                                    location,
                                    ServiceLocator.deviceRepository.getNetworkCountryCode()
                                )
                            )
                        }
                    }
                } else {
                    AnalyticsUtils.logBusinessEvent(
                        "(Appointment Booking) | tap event", location,
                        "Tap Event",
                        "Book appointment"
                    )
                    _showConfirmMessage.postValue(true)
                }
            }
        }
    }

    /**
     * Hides the loader, logs the quick book event and posts QuickBookData. The studio id is empty
     * when the location or its siteLocationId is null.
     */
    private val paidBookingAction: () -> Unit = {
        _showLoading.postValue(LoaderViewState(false))
        val studioId = location?.siteLocationId?.toString() ?: ""
        val quickBookTrackerData: HashMap<String, Any> = hashMapOf(
            "Area tapped from" to "Appointment",
            "Studio Id" to studioId,
            "isFree" to false,
            "price" to ""
        )
        QuickBookViewModel.sendQuickBookOpenedEvent(quickBookTrackerData)
        val instructorName = displayStaffAttributes?.name ?: appContext.getString(R.string.any_staff)
        val startTime = (selectedDefaultTimeRange)?.first ?: Calendar.getInstance()
        val endTime = (selectedDefaultTimeRange)?.second ?: Calendar.getInstance()
        _quickbookData.postValue(
            QuickBookData(
                location,
                appointmentType,
                instructorName,
                isRequest,
                startTime,
                endTime,
                CalendarUtils.minutesBetween(startTime.time, endTime.time).toInt(),
                displayStaffRefJson
            )
        )
    }

    /**
     * Installed for guest users, so a tap asks for login with a deep link back to this
     * appointment.
     */
    private val showLoginRequiredAction: () -> Unit = {
        _surfaceLoginPrompt.postValue(createDeepLinkUri())
    }

    /**
     * Epoch millis of the selected start, or of now if no range is set; used for the info row and
     * to pick daylight or standard zone names.
     */
    private fun getApptStartTime(): Long {
        return selectedDefaultTimeRange?.first?.timeInMillis ?: Calendar.getInstance().timeInMillis
    }

    private fun getApptEndTime(): Long {
        return selectedDefaultTimeRange?.second?.timeInMillis ?: Calendar.getInstance().timeInMillis
    }

    /**
     * The application context, so intents and strings built here don't hold an Activity.
     */
    internal val appContext: Context
        get() {
            return getApplication<Application>().applicationContext
        }

    /**
     * Stores the references and time range at once, then loads remote data in viewModelScope. The
     * staff lookup runs only when an appointment ref is given, and the info row is posted even if
     * the lookups produce nothing.
     */
    fun initialize(
        staffRef: String?,
        displayStaffRef: String?,
        appointmentRefJson: String?,
        locationReference: LocationReference,
        startTime: Calendar?,
        durationMinutes: Int?
    ) {
        bookingStaffRefJson = staffRef
        this.displayStaffRefJson = displayStaffRef
        this.appointmentServiceRefJson = appointmentRefJson
        this.locationReference = locationReference
        // Without a start time, the range stays null and all time values fall back to now.
        startTime?.let{initializeTime(it, durationMinutes)}
        viewModelScope.launch {
            // fetchLocation runs first, so location and appointmentType are set before
            // postInfoRowData reads them.
            fetchLocation(locationReference)
            appointmentRefJson?.let {fetchStaffForAppointment(locationReference, it)}
            postInfoRowData()
        }
    }

    /**
     * The start Calendar is stored as passed, not copied. Only the end is cloned, so adding
     * minutes does not change the start. Example: start 09:30 with 60 minutes gives an end of
     * 10:30; a null duration makes the end equal the start.
     */
    private fun initializeTime(startCalendarObject: Calendar, durationMinutes: Int?) {
        val endCalendarObject = startCalendarObject.clone() as Calendar
        endCalendarObject.add(Calendar.MINUTE, durationMinutes ?: 0)
        selectedDefaultTimeRange = Pair(startCalendarObject, endCalendarObject)
    }

    /**
     * Looks up staff with the booking ref unless it is null or blank, and otherwise with the
     * display ref. Only the first entry returned is kept, and displayStaffAttributes is null when
     * nothing comes back.
     */
    private suspend fun fetchStaffForAppointment(
        locationReference: LocationReference,
        appointmentReference: String
    ) {
        (ServiceLocator.appointmentRepository as AppointmentDataSource).run {
            val staffRef = bookingStaffRefJson.takeIf { !it.isNullOrBlank() } ?: displayStaffRefJson
            displayStaffAttributes = getAppointmentStaff(locationReference, appointmentReference,  staffRef)?.firstOrNull()
        }
    }

    /**
     * The analytics event gets the times after adjustedFromDefaultTimezone, while the info row
     * gets the raw millis from getApptStartTime and getApptEndTime.
     */
    private fun postInfoRowData() {
        val infoStartTime = selectedDefaultTimeRange?.first?.adjustedFromDefaultTimezone() ?: Calendar.getInstance()
        val infoEndTime = selectedDefaultTimeRange?.second?.adjustedFromDefaultTimezone() ?: Calendar.getInstance()
        AppointmentEventTracker.trackConfirmAppointmentViewedEvent(
            displayStaffAttributes, appointmentType, location, BookingFlowType.PAY_LATER, infoStartTime.time, infoEndTime.time)
        _infoRowData.postValue(
            InfoRowData(
                appointmentType?.name ?: "",
                displayStaffAttributes?.let{ 1 } ?: 0,
                displayStaffAttributes?.name ?: "",
                getApptStartTime(),
                getApptEndTime(),
                timeZoneName(location)
            )
        )
    }

    /**
     * Returns an empty string when the location or its timezoneId is null, or when the zone equals
     * the device default. Otherwise it returns the short display name, with daylight or standard
     * time chosen by the appointment start.
     */
    private fun timeZoneName(location: Location?): String = with(location) {
        this?.timezoneId?.run {
            val tz = TimeZone.getTimeZone(this)
            if (tz == TimeZone.getDefault())
                ""
            else
                tz.getDisplayName(
                    tz.inDaylightTime(Date(getApptStartTime())),
                    TimeZone.SHORT
                )
        }
        ?: ""
    }

    /**
     * Stores whatever the repository returns, including null. The appointment services are fetched
     * only when both the location and appointmentServiceRefJson are present; in every other case a
     * server error toast is posted, even if the location itself loaded.
     */
    private suspend fun fetchLocation(locationReference: LocationReference) {
        (ServiceLocator.locationRepository as LocationDataSource).run {
            location = getLocation(locationReference)
        }
        this.run {
            location.takeIf { location != null && appointmentServiceRefJson != null }
                ?.also { fetchLocationAppointmentServices(it, appointmentServiceRefJson!!) }
                ?: run {
                    _surfaceMessage.postValue(
                        UserMessageData(
                            appContext.getString(R.string.server_error_dialog_message),
                            UserMessageData.MessageType.TOAST
                        )
                    )
                }
        }
    }

    /**
     * Maps the service to a domain AppointmentType and attaches a StaffReference built from the
     * booking staff ref and the selected duration. Bookability is then requested even when the
     * lookup returns null, but fetchBookabilityStatus does nothing without appointmentType.
     */
    private suspend fun fetchLocationAppointmentServices(location: Location, appointmentRef: String) {
        (ServiceLocator.appointmentRepository as AppointmentDataSource).run {
            appointmentType = getAppointmentService(location.toLocationReference(), appointmentRef)
                ?.toDomainModel()
                ?.also { appointment ->
                        StaffReference().apply {
                            // The staff id is 0 when bookingStaffRefJson is null, parses to
                            // nothing, or has no mb_staff_id.
                            id = bookingStaffRefJson
                                ?.run {
                                    SafeGson.fromJson(this, AppointmentStaffRefJsonModel::class.java)
                                }
                                ?.mb_staff_id ?: 0
                            staffReference = id
                            // A 09:30 to 10:30 range gives a duration of 60.
                            duration = CalendarUtils.minutesBetween(
                                selectedDefaultTimeRange?.first?.time, selectedDefaultTimeRange?.second?.time).toInt()
                        }.also {
                            appointment.selectedStaffReference = it
                        }
                    }
                }
        fetchBookabilityStatus()
    }

    /**
     * Runs only when both locationReference and appointmentServiceRefJson are set. Success with a
     * usable pass makes booking available; success without one moves to view pricing if payment is
     * required; failure turns the button into call-to-book.
     */
    private fun fetchPaymentOptions() {
        locationReference?.runIfNotNull(appointmentServiceRefJson) { loc, appointmentRef ->
            SwamisAPI.getInstance().getPasses(
                loc,
                appointmentRef,
                selectedDefaultTimeRange?.first ?: Calendar.getInstance(),
                selectedDefaultTimeRange?.second ?: Calendar.getInstance(),
                { successResponse ->
                    successResponse.data?.firstOrNull()?.also {
                        // Only the first pass is checked, and it counts only if it has attributes.
                        it.attributes?.also {
                            hasPaymentOption = true
                            setAppointmentPaymentOption(
                                paymentOptionIsAvailable = true,
                                payNow = false,
                                isRequest = false
                            )
                            currentBookButtonAction = canBookAction
                            _showLoading.postValue(LoaderViewState(false))
                            // Leaves the success lambda here, so the no-pass handling below is
                            // skipped.
                            return@getPasses
                        }
                    }
                    // Re-reads the stored bookability status rather than the value
                    // handleBookabilityStatus received.
                    if (bookabilityStatus?.paymentRequired() == true) {
                        setAppointmentPaymentOption(
                            paymentOptionIsAvailable = false,
                            payNow = true,
                            isRequest = false
                        )
                        _bookButtonViewState.postValue(BookButtonViewState(R.string.view_pricing))
                        currentBookButtonAction = paidBookingAction
                    }
                    hasPaymentOption = false
                    _showLoading.postValue(LoaderViewState(false))
                },
                { e ->
                    hasPaymentOption = false
                    isRequest = false
                    _paymentOptionViewState.postValue(PaymentOptionViewState(View.GONE))
                    // A null phone leaves the button enabled; only a blank phone disables it.
                    _bookButtonViewState.postValue(
                        BookButtonViewState(
                            R.string.call_to_book_text,
                            clickable = true,
                            enabled = location?.phone?.isBlank() != true
                        )
                    )
                    currentBookButtonAction = canBookAction
                    _showLoading.postValue(LoaderViewState(false))
                })
        }
    }

    /**
     * Needs both the loaded location and appointmentType.serviceRefJson, so it is a no-op until
     * fetchLocationAppointmentServices has succeeded. It shows the loader, then launches the
     * suspending two-argument overload.
     */
    fun fetchBookabilityStatus() {
        val location = location?.toLocationReference()
        val appointmentRef = appointmentType?.serviceRefJson
        location?.runIfNotNull(appointmentRef) { location, appointmentRef ->
            _showLoading.postValue(LoaderViewState(showLoading = true))
            viewModelScope.launch {
                fetchBookabilityStatus(location, appointmentRef)
             }
        }
    }

    /**
     * Resets the button to book text, then sets the tap action. Guests get the login prompt and
     * skip the UI changes below. If payment is required, required fields are cleared and passes
     * are fetched. Otherwise the payment row shows not required and canBookAction is used.
     */
    internal fun handleBookabilityStatus(bookabilityStatus: AppointmentBookabilityStatus?) {
        _bookButtonViewState.postValue(BookButtonViewState(R.string.book_text))
        if(MBAuth.isGuestUser()) {
            currentBookButtonAction = showLoginRequiredAction
            _showLoading.postValue(LoaderViewState(false))
            return
        }

        if (bookabilityStatus != null) {
            if (bookabilityStatus.paymentRequired()) {
                _originComponent = OriginComponent.VIEW_PRICING_BUTTON
                // Because required fields are cleared here, the required-field overrides in
                // setBookabilityStatusUI never apply when payment is required.
                requiredFieldsStatus.clear()

                // We only need to fetch passes if payment is required
                fetchPaymentOptions()
            } else {
                setAppointmentPaymentOption(false, false, false)
                currentBookButtonAction = canBookAction
                _showLoading.postValue(LoaderViewState(false))
            }
        } else {
            setAppointmentPaymentOption(false, false, false)
            currentBookButtonAction = canBookAction
            _showLoading.postValue(LoaderViewState(false))
        }

        // Runs after the posts above, so its button text replaces book text. Text from the pass
        // callbacks arrives later still and can replace it again.
        bookabilityStatus?.let {
            setBookabilityStatusUI(it)

        }
    }

    /**
     * Sets the button and payment row for requestable, bookable or call-to-book status, then lets
     * required fields override them, with phone taking priority over liability. Example: a
     * requestable slot that requires liability ends with review liability text and a visible
     * liability legal row, even though the request branch hid the row first.
     */
    private fun setBookabilityStatusUI(appointmentBookabilityStatus: AppointmentBookabilityStatus) {
        if (appointmentBookabilityStatus.isRequestable()) {
            _bookButtonViewState.postValue(BookButtonViewState(R.string.request_appointment))
            setAppointmentPaymentOption(false, false, true)
            isRequest = true
        } else if (appointmentBookabilityStatus.isBookable()) {
            // A bookable status keeps the book text already posted by handleBookabilityStatus.
            isRequest = false
        } else if (appointmentBookabilityStatus.isCallToBook()) {
            isRequest = false
            _paymentOptionViewState.postValue(PaymentOptionViewState(View.GONE))
            _bookButtonViewState.postValue(
                BookButtonViewState(
                    R.string.call_to_book_text,
                    clickable = true,
                    enabled = location?.phone?.isBlank() != true
                )
            )
        }

        if (requiredFieldsStatus.requiresPhone) {
            _bookButtonViewState.postValue(BookButtonViewState(R.string.action_review_required_fields))
            _paymentOptionViewState.postValue(PaymentOptionViewState(stringId = R.string.order_summary_required_fields_legal))
        } else if (requiredFieldsStatus.requiresLiability) {
            _bookButtonViewState.postValue(BookButtonViewState(R.string.action_review_liability))
            _paymentOptionViewState.postValue(PaymentOptionViewState(stringId = R.string.order_summary_liability_legal))
        }
    }

    /**
     * Returns null and posts nothing when the location or appointment ref is missing. Otherwise it
     * posts an intent back to the appointment type details screen, with CLEAR_TOP so that screen
     * is reused from the back stack.
     */
    fun postBookingErrorIntent(): Unit? =
        location?.run {
            appointmentServiceRefJson?.let {
                _bookingIntent.postValue(
                    AppointmentTypeDetailsActivity.newIntent(
                        appContext,
                        toLocationReference(),
                        it
                    ).apply {
                        putExtra(
                            "KEY_BUNDLE_APPT_RESPONSE",
                            9
                        )
                        addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
                        )
                    }
                )
            }
        }


    /**
     * Refreshes shared data first, then posts a result intent. Missing response fields become null
     * extras or the defaults false and 0L.
     */
    fun handleSuccessfulBooking(response: AppointmentQuickBookResponse?) {
        StaticInstance.refreshDataAfterBooking()

        _bookingIntent.postValue(
            Intent().apply {
                putExtra("KEY_BUNDLE_IS_REQUEST", isRequest)
                putExtra("staffname", displayStaffAttributes?.name ?: "")
                putExtra("KEY_BUNDLE_APPOINTMENT_TYPE", SafeGson.toJson(appointmentType))
                // Calendar is Serializable, so the times travel as extras; a null range gives null
                // extras.
                putExtra("KEY_BUNDLE_CALENDAR_START_TIME", selectedDefaultTimeRange?.first as Serializable?)
                putExtra("KEY_BUNDLE_CALENDAR_END_TIME", selectedDefaultTimeRange?.second as Serializable?)
                putExtra("key_bundle_locationReference", locationReference as Parcelable?)
                // The appointment id comes from the first entry of the booked appointments map, if
                // there is one.
                putExtra("KEY_BUNDLE_APPOINTMENT_ID", response?.appointmentBookedResponse?.appointments?.entries?.firstOrNull()?.value?.id)
                putExtra("key_bundle_show_attribution_survey", response?.showAttributionSurvey ?: false)
                putExtra("key_bundle_order_id", response?.orderId ?: 0L)
                putExtra("key_bundle_payment_required", bookabilityStatus?.paymentRequired() ?: false)
                putExtra("KEY_BUNDLE_PAYMENT_METHOD", SafeGson.toJson(response?.paymentMethod))
                putExtra("KEY_BUNDLE_CART", SafeGson.toJson(response?.cart))
                putExtra("KEY_BUNDLE_PAYMENT_TYPE", response?.paymentType as Serializable?)
            }
        )
    }

    /**
     * Logs status "Unknown" when bookability is unresolved, and 0 for a missing studio or
     * appointment type id.
     */
    internal fun logAppointmentEvent(
        successful: Boolean,
        startTime: String?,
        endTime: String?,
        date: String?,
        staffReference: String?
    ) {
        val status = bookabilityStatus?.getAnalyticsString(hasPaymentOption) ?: "Unknown"
        AnalyticsUtils.logEvent(
            "(Appointment Booking) | Booked",
            "Bookability Status",
            status,
            "Studio Id",
            location?.id ?: 0,
            "Appointment Type ID",
            appointmentType?.id ?: 0,
            "Successful",
            successful,
            "Start time",
            startTime,
            "End time",
            endTime,
            "Date",
            date,
            "Staff Reference",
            staffReference
        )
    }

    fun bookAppointmentNoPayment(notes: String?) {
        // False is posted at once when the appointment ref or the location reference is missing.
        // Otherwise the message is the result of the no-payment booking. The staff
        // ref sent is bookingStaffRefJson as given, with no fallback to the display ref.
        appointmentServiceRefJson?.runIfNotNull(locationReference) { appointmentRef, locationReference ->
            viewModelScope.launch {
                bookAppointmentNoPayment(locationReference, appointmentRef, notes)
            }
        } ?:  _successMessage.postValue(false)
    }

    /**
     * Any id not listed, including call_to_book_text, book_text and action_review_required_fields,
     * maps to "book_button".
     */
    private fun getConfirmAppointmentBottomButtonTrackerName(buttonTextStringId: Int?): String {
        val buttonString = when (buttonTextStringId) {
            R.string.view_pricing -> "view_pricing_button"
            R.string.request_appointment -> "request_button"
            R.string.action_review_liability -> "review_liability_waiver_button"
            R.string.next -> "next_button"
            else -> "book_button"
        }
        return buttonString
    }

    /**
     * Tracks the tap under the current button label, then runs whichever action was last
     * installed. Before bookability resolves, that action is the empty lambda, so a tap only logs
     * the event.
     */
    fun bookButtonClickAction() {

        val infoStartTime = selectedDefaultTimeRange?.first?.adjustedFromDefaultTimezone() ?: Calendar.getInstance()
        val infoEndTime = selectedDefaultTimeRange?.second?.adjustedFromDefaultTimezone() ?: Calendar.getInstance()
        val buttonState = bookButtonViewState.value
        AppointmentEventTracker.trackConfirmAppointmentBookButtonInteractedEvent(
            getConfirmAppointmentBottomButtonTrackerName(buttonState?.buttonTextStringId),
            displayStaffAttributes, appointmentType, location, BookingFlowType.PAY_LATER, infoStartTime.time, infoEndTime.time
        )
        currentBookButtonAction.invoke()
    }

    /**
     * Visibility depends only on isRequest. For text, availability beats payNow, which beats not
     * required. Example: (false, true, false) gives a visible row saying payment is required.
     */
    private fun setAppointmentPaymentOption(
        paymentOptionIsAvailable: Boolean,
        payNow: Boolean,
        isRequest: Boolean
    ) {

        _paymentOptionViewState.postValue(
            PaymentOptionViewState(
                if (isRequest) {
                    View.GONE
                } else {
                    View.VISIBLE
                },
                if (paymentOptionIsAvailable) {
                    R.string.appointment_payment_available_session
                } else if (payNow) {
                    R.string.appointment_payment_required
                } else {
                    R.string.appointment_payment_not_required
                }
            )
        )
    }

    /**
     * Only successful bookings are tracked; an error logs nothing.
     */
    fun logAppointmentTypeBooking(error : Boolean) {
        if (!error) {
            CheckoutEventTracker.trackAppointmentEvent(
                CheckoutKey.BOOKING,
                location,
                appointmentType = appointmentType,
                originView = OriginView.APPOINTMENT_BOOKING,
                originComponent = OriginComponent.BOOK_BUTTON
            )
        }
    }

    /**
     * Returns null unless both location and appointmentType are loaded; the takeIf has already
     * checked appointmentType before the !! use. It uses the location id and the reference's
     * inventory_source.
     */
    private fun createDeepLinkUri(): Uri? = location?.takeIf { appointmentType != null }
        ?.run {
            DeepLinkUtils.getAppointmentShareUri(
                id,
                appointmentType!!.id,
                locationReference?.run { inventory_source }
            )
        }

    /**
     * A liability requirement resets the ignore-liability preference whatever the result. On
     * RESULT_OK or 22, requirements are cleared and the stored bookability status is handled
     * again, so the button returns to its normal state. Any other code shows a long snackbar with
     * the studio name.
     */
    fun previousRequirementHasReturned(resultCode: Int) {
        if (requiredFieldsStatus.requiresLiability) {
            SharedPreferencesUtils.setIgnoreLiability(false)
        }

        when (resultCode) {
            Activity.RESULT_OK,
            22 -> {
                requiredFieldsStatus.clear()
                handleBookabilityStatus(bookabilityStatus)
            }
            else -> {
                _surfaceMessage.postValue(UserMessageData(location?.studioName, UserMessageData.MessageType.SNACK, true))
            }
        }
    }

    /**
     * Every message built here keeps finishOnDisplay at false.
     */
    class UserMessageData(
        val message: String?,
        val messageType: MessageType,
        val longDisplay: Boolean = false,
        val finishOnDisplay: Boolean = false
    ) {

        /**
         * Each type also has an integer code: 0 for toast, 1 for snackbar.
         */
        enum class MessageType(val type: Int) {
            TOAST(0), SNACK(1)
        }
    }
}
