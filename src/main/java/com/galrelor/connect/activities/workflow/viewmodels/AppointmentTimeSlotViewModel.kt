/*
 * Loads an appointment service's bookable start times for one location, a window of days at a
 * time, and publishes the dates found through a StateFlow. initialize must run first: it stores
 * the references, then in one coroutine resolves the staff label and type, the location and its
 * timezone, and the service, and finally calls fetchAvailableBookingTimes. Each fetch asks for the
 * range from nextStartDate to lastQueryDate and, on success, moves nextStartDate to the day after,
 * so repeated calls walk forward without overlap. Results build up in availableStaff and
 * calendarAvailabilityMap, which are written from IO coroutines. timeSlotSelected reads those maps
 * to pick a staff member, then logs analytics and passes the booking data to a callback.
 */
package com.galrelor.connect.activities.workflow.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrelor.android.util.SafeGson
import com.galrelor.connect.activities.workflow.booking.model.AppointmentIntentData
import com.galrelor.connect.analytics.appointment.AppointmentEventTracker
import com.galrelor.connect.common.repository.AppointmentDataSource
import com.galrelor.connect.common.repository.LocationDataSource
import com.galrelor.connect.common.repository.SwamiApiDataSource
import com.galrelor.connect.common.utilities.awaitCallbackApiResponse
import com.galrelor.connect.common.utilities.cloneCast
import com.galrelor.connect.common.utilities.getTimeString
import com.galrelor.connect.common.utilities.toCalendar
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.runIfNotNull
import com.galrelor.connect.utils.setToMaximum
import com.galrelor.connect.utils.setToMinimum
import com.galrelor.connect.utils.api.gateway.model.AppointmentAvailabilityResponse
import com.galrelor.connect.utils.api.gateway.model.AppointmentAvailableStaff
import com.galrelor.connect.utils.api.gateway.model.AppointmentServiceAttributes
import com.galrelor.connect.utils.api.gateway.model.AppointmentStaffRefJsonModel
import com.galrelor.connect.utils.api.gateway.model.refs.LocationRefJson
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.connect.utils.api.gateway.model.refs.fetchEventingStudioId
import com.galrelor.connect.utils.api.gateway.model.retrieveStaffType
import com.galrelor.connect.utils.api.toDomainModel
import com.galrelor.data.repository.AppointmentBookingRepositoryImpl
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.AppointmentType
import com.galrelor.domain.Location
import com.galrelor.framework.abvariant.FeatureFlag
import com.galrelor.ui.screen.appointment.SelectTimeScreenUiState
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AppointmentTimeSlotViewModel(
    val locationRepository: LocationDataSource,
    val appointmentRepository: AppointmentDataSource,
    val swamiApiDataSource: SwamiApiDataSource,
) : ViewModel() {

    companion object {
        /**
         * Window lengths in days, chosen by the APPT_CALENDAR_FETCH_TIME flag; the same value is
         * reported as query_num_days in the load event.
         */
        const val EXTENDED_QUERY_DAYS = 30
        const val SHORTER_QUERY_DAYS = 14
    }

    /**
     * Set only from the service lookup in initialize; read only by the analytics trackers, which
     * may receive null if that lookup failed.
     */
    private var appointment: AppointmentType? = null
    private var appointmentServiceAttributes: AppointmentServiceAttributes? = null
    private var appointmentReference: String? = null
    private var locationReference: LocationReference? = null
    private var eventingStudioId: String? = null
    var location: Location? = null
    /**
     * Stays the device zone until a loaded location supplies a timezoneId; it decides the zone of
     * the start time handed to onIntentReady.
     */
    private var locationTimezone: TimeZone = TimeZone.getDefault()

    /**
     * Raw staff JSON from initialize; it is passed to every availability request and sent as
     * displayStaffRefJson when a slot is picked.
     */
    internal var staffReference: String? = null
    /**
     * Start of the next window to query; it moves only after a response arrives, so a failed
     * request leaves it in place and the next call asks for the same days again.
     */
    internal var nextStartDate: Calendar = Calendar.getInstance()
    /**
     * End of the most recent window; it is published to the UI state next to the dates.
     */
    internal var lastQueryDate: Calendar = Calendar.getInstance()
    /**
     * Incremented before each request is launched and read when the event is logged, so the logged
     * value is whatever the counter holds at that moment.
     */
    internal var numberOfAvailabilityApiCalls: Int = 0
    /**
     * Staff keyed by staffId, gathered across every fetch; a later response with the same id
     * replaces the earlier entry.
     */
    internal val availableStaff: MutableMap<String, AppointmentAvailableStaff> = mutableMapOf()

    /**
     * This is a map of booking datetimes to their corresponding staff IDs
     * (only capturing the staff members who have availability at the given
     * booking datetime).
     */
    internal val calendarAvailabilityMap: MutableMap<Date, List<String>> = mutableMapOf()

    /**
     * State flow decoration.
     */
    private val _uiState = MutableStateFlow(SelectTimeScreenUiState())
    /**
     * Read-only view for the screen; every write goes through _uiState.update.
     */
    val uiState: StateFlow<SelectTimeScreenUiState> = _uiState.asStateFlow()
    /**
     * Keeps the private label and the staffName shown on screen in step.
     */
    internal fun setStaffLabel(value: String) {
        staffLabel = value
        _uiState.update { it.copy(staffName = value) }
    }
    private var staffLabel: String = ""

    /**************************************** TRACKING STATE **********************************/
    /**
     * The staff type associated with the highlighted appointment booking time slot.
     */
    private var appointmentStaffType: AppointmentStaffType = AppointmentStaffType.ANY

    /**
     * One-time initializer for the view model.
     */
    fun initialize(
        locationReference: LocationReference,
        appointmentServiceRefJson: String,
        staffRefJson: String?,
    ) {
        // The references are stored before the coroutine starts, so the null checks in
        // retrieveStaffLabel and fetchAvailableBookingTimes see them.
        this@AppointmentTimeSlotViewModel.eventingStudioId =
            locationReference.fetchEventingStudioId()
        this@AppointmentTimeSlotViewModel.locationReference = locationReference
        this@AppointmentTimeSlotViewModel.appointmentReference = appointmentServiceRefJson
        this@AppointmentTimeSlotViewModel.staffReference = staffRefJson

        // Order matters: the location loads before the service so locationTimezone is set, and the
        // fetch comes last.
        viewModelScope.launch {
            staffReference?.let {
                // retrieveStaffLabel launches its own coroutine and returns at once, so the label
                // can reach the UI after the availability does.
                retrieveStaffLabel(it)
                // When the staff JSON does not parse to a type, the let exits and
                // appointmentStaffType stays ANY.
                appointmentStaffType = retrieveStaffType(it) ?: return@let
            }

            location = locationRepository.getLocation(locationReference)
            location?.timezoneId?.let {
                this@AppointmentTimeSlotViewModel.locationTimezone = TimeZone.getTimeZone(it)
            }

            val apiModel =
                appointmentRepository.getAppointmentService(locationReference, appointmentServiceRefJson)
            // A null response leaves appointment null; the fetch still runs because it needs only
            // the references.
            apiModel?.let { appointment = it.toDomainModel() }
            fetchAvailableBookingTimes()
        }
    }

    // todo: tons of state here, starting to make sense to abstract away into some state model
    fun fetchAvailableBookingTimes() {

        // The window spans the start day plus days minus one, so with the flag off a start on day
        // D gives an end on day D+13, fourteen days counted inclusively, before setToMaximum.
        val maxStartTime = nextStartDate.cloneCast().apply {
            add(
                Calendar.DAY_OF_YEAR,
                (if (FeatureFlag.APPT_CALENDAR_FETCH_TIME.isFeatureEnabled()) {
                    EXTENDED_QUERY_DAYS
                } else {
                    SHORTER_QUERY_DAYS
                }) - 1 // total number of days to capture
            )
        }.setToMaximum()
        // Assigned on the calling thread before the launch, so the request below reads this end
        // date.
        lastQueryDate = maxStartTime

        // With no location or service reference, no request is made and the counter is left
        // unchanged.
        runIfNotNull(locationReference, appointmentReference) { locationRef, apptServiceRef ->

            ++numberOfAvailabilityApiCalls
            // Runs on IO, so the shared maps are updated off the main thread.
            viewModelScope.launch(Dispatchers.IO) {
                val apiCallStartTime = System.currentTimeMillis()

                // A failed or thrown request yields null and ends the coroutine here, before
                // nextStartDate moves.
                val swamiResponse = getAppointmentAvailability(
                    locationRef,
                    apptServiceRef,
                    staffReference,
                    nextStartDate,
                    lastQueryDate,
                ) ?: return@launch
                // we set up the next query date for the minimum start to be the day after max start,
                // which also prevents us from needing to worry about ignoring existing availability at
                // the upper bound.  This assignment occurs even if the coroutine gets cancelled.
                val minStartTime = lastQueryDate.cloneCast().apply {
                    // Example: a window ending late on day D+13 gives a next start on day D+14,
                    // passed through setToMinimum.
                    add(Calendar.DAY_OF_YEAR, 1)
                }.setToMinimum()
                nextStartDate = minStartTime

                // Whole seconds, truncated: 1,999 ms gives 1.
                val apiCallDuration =
                    ((System.currentTimeMillis() - apiCallStartTime) / 1000).toInt()
                // When cancelled, this response is not merged, but the slot-viewed event, the
                // dates already held and the load event are still sent.
                if (!isActive) {
                    trackSlotViewedEvent()
                    updateAvailableDates(availableDates = calendarAvailabilityMap.keys.toList())
                    eventThisApiRequest(swamiResponse, numberOfAvailabilityApiCalls, apiCallDuration)
                    return@launch // coroutine was cancelled during execution (e.g., because view exited)
                }

                // Start times are shifted in place before they become map keys, so the keys carry
                // the shift.
                adjustAvailabilitiesForTimezone(swamiResponse, locationRef)
                // Staff entries without an id are dropped.
                val swamiStaffById = swamiResponse.data?.attributes?.availableStaff?.mapNotNull {
                    it.staffId?.to(it)
                }?.toMap()
                if (!swamiStaffById.isNullOrEmpty()) {
                    availableStaff.putAll(swamiStaffById)
                }

                // map each start time to the staff members available at it
                val staffAvailabilityMapping = swamiResponse.data?.attributes?.startTimes?.filter {
                    // Only slots with a time and at least one staff id are kept, so every list in
                    // calendarAvailabilityMap is non-empty.
                    it.staffIds?.isNotEmpty() == true && it.startTime != null
                }?.associate {
                    val date = it.startTime!! // !! OK because previously filtered
                    val staffIds = it.staffIds!!.toList() // !! OK because previously filtered
                    date to staffIds
                }

                // A start time seen before has its staff list replaced.
                if (!staffAvailabilityMapping.isNullOrEmpty()) {
                    this@AppointmentTimeSlotViewModel.calendarAvailabilityMap.putAll(
                        staffAvailabilityMapping
                    )
                }

                trackSlotViewedEvent()

                // The keys come from a map built with mutableMapOf, so they follow insertion order
                // across fetches, not sorted order.
                updateAvailableDates(availableDates = calendarAvailabilityMap.keys.toList())
                // log an event to capture this api call duration
                eventThisApiRequest(swamiResponse, numberOfAvailabilityApiCalls, apiCallDuration)
            }
        }
    }

    /**
     * Track the appointment slot screen viewed event.
     */
    fun trackSlotViewedEvent() {
        // isSlotAvailable turns true once any fetch has merged at least one slot.
        AppointmentEventTracker.trackAppointmentSlotScreenViewedEvent(
            location = this@AppointmentTimeSlotViewModel.location,
            appointment = this@AppointmentTimeSlotViewModel.appointment,
            isSlotAvailable = calendarAvailabilityMap.isNotEmpty(),
        )
    }

    /**
     * Picks a staff member for the chosen time, logs the choice, and calls onIntentReady from
     * viewModelScope; when there is no location reference the callback is never called.
     */
    fun timeSlotSelected(
        dateSelected: Date,
        onIntentReady: (AppointmentIntentData) -> Unit
    ) {
        val appointmentDuration: Int
        val staffId: String?
        val staffReference: String?

        if (FeatureFlag.RANDOMIZE_ANY_STAFF_SELECTION.isFeatureEnabled()) {
            // The lists are never empty, so random() and get(0) cannot throw; a date missing from
            // the map gives a null staffId.
            staffId = calendarAvailabilityMap[dateSelected]?.random()
        } else {
            staffId = calendarAvailabilityMap[dateSelected]?.get(0)
        }

        // Duration falls back from the staff member's duration to the service default, then to 0;
        // appointmentServiceAttributes is never assigned here, so without a staff duration the
        // result is 0.
        appointmentDuration =
            staffId?.let {
                availableStaff[it]?.duration
            } ?: appointmentServiceAttributes?.defaultDuration ?: 0

        // This local shadows the property; the property is still sent below as
        // displayStaffRefJson.
        staffReference =
            staffId?.let {
                availableStaff[it]?.staffRefJson
            }

        // When no staff is found, the event records the staff id as "0".
        sendAppointmentTimeSlotEvent(
            AppointmentTimeSlotEvents.TimeSlotSelectedEvent(
                dateSelected.getTimeString(),
                (staffId ?: 0).toString(),
            )
        )

        // Staff details are looked up only for a known staff member whose reference JSON parses
        // with an mb_staff_id; that id serves only as a check and is not passed on.
        viewModelScope.launch {
            val staffMember = staffId?.let { availableStaff[it] }

            if (staffMember != null) {
                val staffDetails = staffMember.staffRefJson?.let {
                    val mbStaffId = SafeGson.fromJson(it, AppointmentStaffRefJsonModel::class.java)?.mb_staff_id
                    if (this@AppointmentTimeSlotViewModel.locationReference != null && this@AppointmentTimeSlotViewModel.appointmentReference != null && mbStaffId != null) {
                        ServiceLocator.appointmentRepository
                            .getAppointmentStaff(
                                locationReference = this@AppointmentTimeSlotViewModel.locationReference!!,
                                appointmentServiceRefJson = this@AppointmentTimeSlotViewModel.appointmentReference!!,
                                staffRefJson = it,
                            )?.firstOrNull()
                    } else {
                        null
                    }
                }

                // The end time uses the staff member's own duration, not the fallback chain: 10:00
                // plus 45 minutes gives 10:45, and a null duration gives an end equal to the
                // start.
                val endTime = Calendar.getInstance().apply {
                    time = dateSelected
                    val duration = staffMember.duration ?: 0
                    add(Calendar.MINUTE, duration)
                }.time

                AppointmentEventTracker.trackAppointmentSlotInteractedEvent(
                    staff = staffDetails,
                    appointment = this@AppointmentTimeSlotViewModel.appointment,
                    location = this@AppointmentTimeSlotViewModel.location,
                    startTime = dateSelected,
                    endTime = endTime,
                )
            }

            // Without a location reference there are no settings to read, and no intent is made.
            val settings = AppointmentBookingRepositoryImpl().getLocationAppointmentSettings(
                locationReference = this@AppointmentTimeSlotViewModel.locationReference ?: return@launch
            )

            // express the selected time in the location's timezone
            val dateSelectedForTimezone = Calendar.getInstance().apply {
                time = dateSelected
                // The time is set before the zone, so the instant stays the same and only the
                // calendar fields follow the location's zone.
                timeZone = this@AppointmentTimeSlotViewModel.locationTimezone
            }

            // String?.toString() turns a null staffReference into the text "null" for
            // displayStaffRefJson.
            onIntentReady(
                AppointmentIntentData(
                    startTime = dateSelectedForTimezone,
                    durationMinutes = appointmentDuration,
                    locationReference = this@AppointmentTimeSlotViewModel.locationReference,
                    appointmentServiceRefJson = this@AppointmentTimeSlotViewModel.appointmentReference,
                    staffRefJson = staffReference,
                    displayStaffRefJson = this@AppointmentTimeSlotViewModel.staffReference.toString(),
                    locationAppointmentSettingsAttributes = settings
                )
            )
        }
    }

    /**
     * Log the given Select Time Screen event.
     */
    fun sendAppointmentTimeSlotEvent(event: AppointmentTimeSlotEvents) {
        // studio_id and staff_type_selected are filled the same way in the load event.
        val details = mutableMapOf<String, Any?>()
        eventingStudioId?.let { details["studio_id"] = it }
        details["staff_type_selected"] = appointmentStaffType.eventingValue

        // location id field needs to be master id
        locationReference?.location_ref_json?.let { locationRefJson ->
            SafeGson.fromJson(locationRefJson, LocationRefJson::class.java)?.mb_master_location_id?.let {
                details["location_id"] = it
            }
        }

        if (event is AppointmentTimeSlotEvents.DayPillSelectedEvent) {
            // The index is converted from zero-based to one-based.
            details["selection_index"] = event.selectedIndex + 1
        }
        else if (event is AppointmentTimeSlotEvents.TimeSlotSelectedEvent) {
            details["selected_time"] = event.timeSelected
            details["staff_id"] = event.appointmentStaffId
        }

        AnalyticsUtils.logEvent(event.eventName, details)
    }


    /**
     * Dates and lastQueryDate are published together, so the UI sees both in one update.
     */
    internal fun updateAvailableDates(availableDates: List<Date>) =
        _uiState.update {
            it.copy(
                dates = availableDates,
                lastQueryDate = lastQueryDate.time,
            )
        }

    /**
     * Analytics tracking for an availability API call: number of time slots, number of days
     * with results, call counter, request duration and the queried number of days.
     */
    internal fun eventThisApiRequest(
        swamiResponse: AppointmentAvailabilityResponse,
        numberOfAvailabilityApiCalls: Int,
        apiCallDuration: Int,
    ) {

        // Counts every start time in the response, including ones that were filtered out of the
        // map.
        val timeSlotCount = swamiResponse.data?.attributes?.startTimes?.size ?: 0
        // Days are grouped by DAY_OF_YEAR in the device zone; on the active path the times have
        // already been shifted, but on the cancelled path they have not.
        val daysWithResults = swamiResponse.data?.attributes?.startTimes
            ?.groupBy {
                it.startTime?.toCalendar()?.get(Calendar.DAY_OF_YEAR)
            }?.count() ?: 0

        val details = mutableMapOf<String, Any?>()
        eventingStudioId?.let { details["studio_id"] = it }
        details["staff_type_selected"] = appointmentStaffType.eventingValue

        details["api_call_counter"] = numberOfAvailabilityApiCalls
        details["request_duration"] = apiCallDuration
        details["time_slot_count"] = timeSlotCount
        details["days_with_results"] = daysWithResults
        // The flag is read again here, so the logged length follows the flag's value when the
        // event is sent.
        details["query_num_days"] = if (FeatureFlag.APPT_CALENDAR_FETCH_TIME.isFeatureEnabled()) {
            EXTENDED_QUERY_DAYS
        } else {
            SHORTER_QUERY_DAYS
        }

        AnalyticsUtils.logEvent("booking_appointment_calendar_load", details)
    }

    /**
     * Turns the callback API into a suspend call; any exception it raises comes back as null.
     */
    internal suspend fun getAppointmentAvailability(
        locationReference: LocationReference,
        appointmentServiceRefJson: String,
        staffRefJson: String?,
        minStartTime: Calendar,
        maxStartTime: Calendar,
    ): AppointmentAvailabilityResponse? {
        return try {
            awaitCallbackApiResponse { onSuccess, onError ->
                swamiApiDataSource.getAppointmentAvailability(
                    locationReference,
                    appointmentServiceRefJson,
                    staffRefJson,
                    minStartTime,
                    maxStartTime,
                    onSuccess, onError
                )
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Only launches a child coroutine and returns at once; callers do not wait for the label.
     */
    private suspend fun retrieveStaffLabel(staffReference: String) {
        runIfNotNull(
            locationReference,
            appointmentReference,
            staffReference
        ) { locationRef, apptServiceRef, staffRef ->
            viewModelScope.launch {
                val staff = ServiceLocator.appointmentRepository.getAppointmentStaff(
                    locationReference = locationRef,
                    appointmentServiceRefJson = apptServiceRef,
                    staffRefJson = staffRef,
                )?.firstOrNull()

                // A staff member with no name sets an empty label.
                staff?.let { setStaffLabel(it.name ?: "") }
            }
        }
    }

    /**
     * Shift the start times of the provided [AppointmentAvailabilityResponse] by the difference
     * between the location's timezone and the device's default timezone.
     *
     * @return  null if the response holds no start times.
     */
    private suspend fun adjustAvailabilitiesForTimezone(
        response: AppointmentAvailabilityResponse,
        locationReference: LocationReference,
        scope: CoroutineScope = CoroutineScope(Dispatchers.IO),
    ): Unit? = withContext(scope.coroutineContext) {
        // The location is fetched again for each response rather than read from the location
        // field.
        val location = locationRepository.getLocation(locationReference)

        response.data?.attributes?.startTimes?.forEach {
            // A slot without a start time still computes an offset from the current time, but has
            // nothing to shift.
            val timeMillis = it.startTime?.time ?: System.currentTimeMillis()
            // The delta is location offset minus device offset at that instant: a location at
            // UTC+2 seen on a device at UTC adds 7,200,000 ms, and DST is taken into account
            // through getOffset.
            val timezoneDelta = location?.timezoneId?.let { timeZoneId ->
                TimeZone.getTimeZone(timeZoneId).getOffset(timeMillis) - TimeZone.getDefault()
                    .getOffset(timeMillis)
            } ?: 0
            // The Date is changed in place, so the response object itself holds the shifted times
            // afterwards.
            it.startTime?.let { availStartTime ->
                availStartTime.time += timezoneDelta
            }
        }
    }

    /**
     * Returns null when the JSON does not parse. The inner call goes to the imported extension on
     * the parsed model.
     */
    private fun retrieveStaffType(staffReferenceString: String): AppointmentStaffType? {
        // SafeGson returns null for JSON that does not parse, and this method then returns null.
        val staffReference = SafeGson.fromJson(staffReferenceString, AppointmentStaffRefJsonModel::class.java)
        return staffReference?.retrieveStaffType()
    }
}
