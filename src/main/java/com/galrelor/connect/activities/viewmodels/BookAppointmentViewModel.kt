/*
 * Drives an appointment-booking screen. initialize stores the location, service and optional staff
 * references and loads the location timezone, bookability, staff and service; after that,
 * fetchAvailableBookingTimes queries open start times for a date range. Two MediatorLiveData
 * streams merge these results: one attaches the bookability-derived ApptState to each availability
 * batch, and one pairs service and staff names for a header row. Start times are shifted into the
 * location's timezone before they are cached in calendarAvailabilityMap and availableStaff, which
 * getConfirmAppointmentIntent later reads to pick a staff member and duration. The log methods
 * send analytics events that share the loadMoreDatesTapped flag.
 */
package com.galrelor.connect.activities.viewmodels

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrelor.android.util.SafeGson
import com.galrelor.connect.R
import com.galrelor.connect.activities.workflow.ConfirmAppointmentActivity
import com.galrelor.connect.common.repository.AppointmentDataSource
import com.galrelor.connect.common.repository.LocationDataSource
import com.galrelor.connect.common.repository.SwamiApiDataSource
import com.galrelor.connect.common.utilities.cloneCast
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.CalendarUtils
import com.galrelor.connect.utils.runIfNotNull
import com.galrelor.connect.utils.api.toDomainModel
import com.galrelor.connect.utils.api.gateway.model.AppointmentAvailability
import com.galrelor.connect.utils.api.gateway.model.AppointmentAvailabilityResponse
import com.galrelor.connect.utils.api.gateway.model.AppointmentAvailableStaff
import com.galrelor.connect.utils.api.gateway.model.AppointmentBookabilityAttributes
import com.galrelor.connect.utils.api.gateway.model.AppointmentServiceAttributes
import com.galrelor.connect.utils.api.gateway.model.AppointmentStaffAttributes
import com.galrelor.connect.utils.api.gateway.model.AppointmentStaffRefJsonModel
import com.galrelor.connect.utils.api.gateway.model.refs.LocationRefJson
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.connect.utils.time.toCalendar
import com.galrelor.framework.abvariant.FeatureFlag
import com.galrelor.views.lib.AvailabilityCalendarView.ApptState
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val APPT_QUERY_WEEKS_SHORT: Int = 2
private const val APPT_QUERY_WEEKS_EXTENDED: Int = 4

class BookAppointmentViewModel(
    appContext: Context,
    val locationRepository: LocationDataSource,
    val appointmentRepository: AppointmentDataSource,
    val swamiApiDataSource: SwamiApiDataSource
) : ViewModel() {

    private val resources: Resources = appContext.resources
    /**
     * Set only by initialize. fetchAvailableBookingTimes does nothing while this or
     * appointmentReference is still null.
     */
    private var locationReference: LocationReference? = null
    private var appointmentReference: String? = null
    /**
     * Null means no staff member was chosen. It is passed as the staff filter of availability
     * queries and counts as any staff in analytics.
     */
    private var staffReference: String? = null
    /**
     * Stays the device default unless the location lookup in initialize returns a timezoneId. It
     * is applied to the start time in getConfirmAppointmentIntent.
     */
    private var locationTimezone: TimeZone = TimeZone.getDefault()
    /**
     * Rebuilt on each successful availability response from the timezone-adjusted start times,
     * grouped by their Calendar. Start times without a value fall under the null key, and lookups
     * depend on Calendar equality with these keys.
     */
    internal var calendarAvailabilityMap: Map<Calendar?, List<AppointmentAvailability>>? = null
    /**
     * Keyed by staffId from the latest response; if two entries share a staffId, associateBy keeps
     * the last one.
     */
    internal var availableStaff: Map<String?, AppointmentAvailableStaff>? = null

    /**
     * Raw availability batches, always posted with ApptState.NONE. Observers read
     * staffAvailabilities instead, which replaces that state.
     */
    internal val _staffAvailabilities = MutableLiveData<AvailabilitiesModel>()
    private val _bookabilityStatus = MutableLiveData<AppointmentBookabilityAttributes?>()
    private val _appointmentService = MutableLiveData<AppointmentServiceAttributes?>()
    private val _staffSelected = MutableLiveData<AppointmentStaffAttributes?>()
    val staffAvailabilities: LiveData<AvailabilitiesModel>
    val staffRowInformation: LiveData<Pair<String, String>>
    /**
     * Set to true by logViewMoreEvent and never reset, so every later event on this instance
     * reports it as tapped.
     */
    private var loadMoreDatesTapped = false

    init {
        // Holds the latest value of each source and emits only once both an availability batch and
        // a bookability state have arrived. Each emission copies the batch and swaps in the
        // current state, so a bookability result that arrives after the batch still updates it.
        staffAvailabilities = MediatorLiveData<AvailabilitiesModel>().apply {
            var availModel: AvailabilitiesModel? = null
            var apptState: ApptState? = null
            fun checkAndSend() {
                runIfNotNull(availModel, apptState) { model, state ->
                    postValue(
                        AvailabilitiesModel(model.availabilities, model.startDate, model.endDate, model.isInitialData, state)
                    )
                }
            }
            addSource(_bookabilityStatus) {
                apptState = toAppointmentState(it)
                checkAndSend()
            }
            addSource(_staffAvailabilities) {
                availModel = it
                checkAndSend()
            }
        }
        // Keeps the last known service and staff names and posts the pair whenever either source
        // changes. A side not yet received stays an empty string: a service named Yoga arriving
        // first posts (Yoga, "") before the staff name fills in.
        staffRowInformation = MediatorLiveData<Pair<String, String>>().apply {
            var service: String = ""
            var staff: String = ""
            fun postRow(s: String?, st: String?) {
                if (s != null) service = s
                if (st != null) staff = st
                postValue(service to staff)
            }
            // A null service falls back to the appointment_text resource, and the staff half is
            // left unchanged; the staff source below mirrors this with any_staff.
            addSource(_appointmentService) {
                postRow(
                    s = it?.name ?: resources.getString(R.string.appointment_text),
                    st = null
                )
            }
            addSource(_staffSelected) {
                postRow(
                    s = null,
                    st = it?.name ?: resources.getString(R.string.any_staff)
                )
            }
        }
    }

    /**
     * Null attributes, or a null domain model, give NONE. Requestable is checked first, so
     * attributes that are both requestable and bookable map to REQUEST, while payment-required
     * alone maps to BOOK.
     */
    private fun toAppointmentState(attributes: AppointmentBookabilityAttributes?): ApptState {
        var state = ApptState.NONE
        attributes?.toDomainModel()?.let {
            state = when {
                it.isRequestable() -> ApptState.REQUEST
                it.isBookable() || it.paymentRequired() -> ApptState.BOOK
                else -> state
            }
        }
        return state
    }

    /**
     * Stores the references and starts two independent coroutines, so the order in which their
     * results reach the LiveData sources is not fixed. Call it before fetchAvailableBookingTimes,
     * which needs the stored references.
     */
    fun initialize(
        locationReference: LocationReference,
        appointmentServiceRefJson: String,
        staffRefJson: String?
    ) {
        this.locationReference = locationReference
        this.appointmentReference = appointmentServiceRefJson
        this.staffReference = staffRefJson

        viewModelScope.launch {
            // Within this coroutine the timezone is resolved before bookability is requested; if
            // the location or its timezoneId is missing, the previous timezone stays.
            locationRepository.getLocation(locationReference)?.timezoneId?.let {
                locationTimezone = TimeZone.getTimeZone(it)
            }
            _bookabilityStatus.postValue(
                appointmentRepository.getAppointmentBookability(
                    locationReference,
                    appointmentServiceRefJson
                )
            )
        }

        viewModelScope.launch {
            // Without a staff reference nothing is fetched and null is posted, which the staff row
            // shows as any staff; with one, only the first returned staff entry is used.
            val staffDetail = staffRefJson?.let {
                appointmentRepository.getAppointmentStaff(locationReference, appointmentServiceRefJson, it)?.firstOrNull()
            }
            _staffSelected.postValue(staffDetail)
            _appointmentService.postValue(
                appointmentRepository.getAppointmentService(locationReference, appointmentServiceRefJson)
            )
        }
    }

    /**
     * One batch of open start times for startDate to endDate. availabilities is null when the
     * request failed, isInitialData separates the first load from later ones, and apptState
     * carries the bookability state.
     */
    class AvailabilitiesModel(
        val availabilities: List<Calendar>?,
        val startDate: Calendar,
        val endDate: Calendar,
        val isInitialData: Boolean,
        val apptState: ApptState
    )

    /**
     * The first load ends a number of Saturdays ahead, and later loads end two weeks after
     * startDate. Success posts the parsed start times and failure posts a model with null
     * availabilities over the same range, both with isInitialData passed through.
     */
    fun fetchAvailableBookingTimes(startDate: Calendar, isInitialData: Boolean) {
        val endDate =
            if (isInitialData) {
                // Four Saturdays when the APPT_CALENDAR_FETCH_TIME flag is on, otherwise two.
                val numberOfSaturdays =
                    if (FeatureFlag.APPT_CALENDAR_FETCH_TIME.isFeatureEnabled()) {
                        4
                    } else
                        2
                CalendarUtils.advanceNumberOfSaturdays(numberOfSaturdays)
            }
            else CalendarUtils.twoWeeksFrom(startDate)

        /**
         * Skipped entirely, with nothing posted, until initialize has stored both references;
         * staffReference may be null.
         */
        runIfNotNull(locationReference, appointmentReference) { locationReference, appointmentRef ->
            swamiApiDataSource.getAppointmentAvailability(
                locationReference = locationReference,
                appointmentServiceRefJson = appointmentRef,
                staffRefJson = staffReference,
                minStartTime = startDate,
                maxStartTime = endDate,
                successListener = {
                    viewModelScope.launch {
                        // Skips the work if this coroutine was cancelled, for example after the
                        // view model's scope has been cleared.
                        if (!isActive) return@launch
                        // Must run first: it mutates the start times in place, and the calendars,
                        // map keys and posted list below are all built from the shifted values, so
                        // they agree with one another.
                        adjustAvailabilitiesForTimezone(it, locationReference)
                        availableStaff = it.data?.attributes?.availableStaff?.associateBy { it.staffId }
                        val availabilityCalendars = it.data?.attributes?.startTimes?.mapNotNull {
                            it.startTime?.toCalendar()
                        }
                        calendarAvailabilityMap = it.data?.attributes?.startTimes?.groupBy { it.startTime?.toCalendar() }
                        _staffAvailabilities.postValue(
                            AvailabilitiesModel(
                                availabilityCalendars,
                                startDate, endDate, isInitialData,
                                ApptState.NONE
                            )
                        )
                    }
                },
                errorListener = {
                    _staffAvailabilities.postValue(
                        AvailabilitiesModel(
                            null,
                            startDate,
                            endDate,
                            isInitialData,
                            ApptState.NONE
                        )
                    )
                })
        }
    }

    /**
     * Resolves a booking for a tapped start time. It takes the first staff id of the first
     * availability at that time and uses that staff member's duration, else the service's
     * defaultDuration, else 0. It passes that staff member's staffRefJson alongside the originally
     * chosen staffReference.
     */
    fun getConfirmAppointmentIntent(context: Context, startTime: Calendar): Intent {
        val staffId = calendarAvailabilityMap?.get(startTime)?.get(0)?.staffIds?.get(0)
        val duration = availableStaff?.get(staffId)?.duration ?: _appointmentService.value?.defaultDuration
        val staffRefJson = availableStaff?.get(staffId)?.staffRefJson

        // The Calendar returned by cloneCast gets the location timezone before it is passed on.
        return ConfirmAppointmentActivity.newIntent(
            context,
            startTime.cloneCast().apply { timeZone = locationTimezone },
            duration ?: 0,
            locationReference,
            appointmentReference,
            staffRefJson,
            staffReference
        )
    }

    /**
     * anyStaffSelected is true when no staff reference exists or when the parsed gateway_id is
     * negative. Elvis binds tighter than <, so a missing id becomes 0 and 0 < 0 gives false, while
     * an id of -1 gives true.
     */
    fun logDateTappedEvent(date: String) {
        val studioId =
                locationReference?.location_ref_json?.let { SafeGson.fromJson(it, LocationRefJson::class.java) }?.mb_site_id
        val anyStaffSelected = staffReference == null ||
                staffReference?.let { SafeGson.fromJson(it, AppointmentStaffRefJsonModel::class.java) }?.gateway_id ?: 0 < 0
        AnalyticsUtils.logEvent(
            EVENT_CATEGORY,
                ACTION_STRING,
                EVENT_BUTTON_DATE,
                PARAM_STUDIO_ID_STRING,
                studioId,
                PARAM_BUTTON_VIEW_MORE_DATES_TAPPED,
                loadMoreDatesTapped,
                PARAM_DATE_STRING,
                date,
                PARAM_ISSELECTED_ANY_STAFF,
                anyStaffSelected
        )
    }

    /**
     * Unlike the date event, any staff is true here only when no staff reference was stored.
     */
    fun logTimeTappedEvent(date: String) {
        val studioId =
                locationReference?.location_ref_json?.let { SafeGson.fromJson(it, LocationRefJson::class.java) }?.mb_site_id
        AnalyticsUtils.logEvent(
            EVENT_CATEGORY,
                ACTION_STRING,
                EVENT_BUTTON_TIME_SLOD_BUBBLE,
                PARAM_STUDIO_ID_STRING,
                studioId,
                PARAM_BUTTON_VIEW_MORE_DATES_TAPPED,
                loadMoreDatesTapped,
                PARAM_START_TIME_STRING,
                date,
                PARAM_ISSELECTED_ANY_STAFF,
                staffReference == null
        )
    }

    /**
     * Sets the flag before logging, so this event itself always reports view more as tapped.
     */
    fun logViewMoreEvent() {
        loadMoreDatesTapped = true
        val studioId = locationReference?.location_ref_json?.let { SafeGson.fromJson(it, LocationRefJson::class.java) }?.mb_site_id
        AnalyticsUtils.logEvent(
            EVENT_CATEGORY,
            ACTION_STRING,
            EVENT_BUTTON_VIEW_MORE_DATES,
            PARAM_STUDIO_ID_STRING,
            studioId,
                PARAM_BUTTON_VIEW_MORE_DATES_TAPPED,
                loadMoreDatesTapped,
            PARAM_ISSELECTED_ANY_STAFF,
            staffReference == null
        )

    }

    /**
     * Names passed to AnalyticsUtils.logEvent. After the category, action and event, its arguments
     * alternate parameter name and value.
     */
    companion object {

        private const val EVENT_BUTTON_DATE = "tap day"
        private const val EVENT_BUTTON_TIME_SLOD_BUBBLE = "time slot bubble"
        private const val EVENT_BUTTON_VIEW_MORE_DATES = "View more dates"
        private const val EVENT_CATEGORY = "(Appointment Booking) | Button tapped"
        private const val PARAM_STUDIO_ID_STRING = "Studio Id"
        private const val PARAM_BUTTON_VIEW_MORE_DATES_TAPPED = "View more days tapped"
        private const val PARAM_DATE_STRING = "Date"
        private const val PARAM_START_TIME_STRING = "Start time"
        private const val PARAM_ISSELECTED_ANY_STAFF = "Selected any staff"
        private const val ACTION_STRING = "Button tapped"
    }

    // Shifts each start time by the difference between the location's and the device's timezone offset.
    private suspend fun adjustAvailabilitiesForTimezone(
        response: AppointmentAvailabilityResponse,
        locReference: LocationReference,
        scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    ) = withContext(scope.coroutineContext) {
        // Runs on Dispatchers.IO by default, through the scope parameter's context.
        val soldAtLocation = locationRepository.getLocation(locReference)
        response.data?.attributes?.startTimes?.forEach {
            val time = it.startTime?.time ?: System.currentTimeMillis()
            // The offset is the location's offset minus the device's offset at that instant, in
            // milliseconds. A location at UTC-5 on a device at UTC gives -18,000,000, moving the
            // time back five hours so the device's wall clock reads the location's local time;
            // without a timezoneId the offset is 0.
            val offset = if (soldAtLocation?.timezoneId != null) {
                TimeZone.getTimeZone(soldAtLocation.timezoneId).getOffset(time) -
                    TimeZone.getDefault().getOffset(time)
            } else 0
            // For a missing start time the safe call skips the assignment, so the current-time
            // fallback above only feeds the offset and nothing is written.
            it.startTime?.time = it.startTime?.time?.plus(offset) ?: 0
        }
    }
}
