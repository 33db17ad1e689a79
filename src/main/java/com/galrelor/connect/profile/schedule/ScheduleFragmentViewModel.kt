/*
 * Holds the profile schedule screen's visit list and empty state in LiveData. It loads visits
 * through the user repository and pages backward by remembering the start time of the last visit
 * returned. getSchedule is the main path: guests get a fixed empty state at once. Otherwise it
 * requests ratings and the schedule, fetches calories for the returned visits before posting
 * VisitData and clearing the empty state, and syncs upcoming visits to the device calendar. The
 * pick-a-spot and analytics helpers look visits up by site visit id in the last posted list, so
 * they do nothing until a schedule has loaded.
 */
package com.galrelor.connect.profile.schedule

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrelor.ConnectApp
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.R
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.checkout.BookingEventTracker
import com.galrelor.connect.common.repository.UserRepository
import com.galrelor.connect.common.utilities.getUniqueId
import com.galrelor.connect.common.utilities.toCalendar
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.CalendarUtils
import com.galrelor.connect.utils.DomainObjectUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.api.fitnessactivity.fitbit.FitBitAPI
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.AppointmentTypeVisit
import com.galrelor.domain.ClassTypeVisit
import com.galrelor.domain.Location
import com.galrelor.domain.connv1.Visit
import com.galrelor.domain.connv1.extensions.startCal
import com.galrelor.domain.connv1.extensions.hasPassed
import com.galrelor.pickaspot.domain.ClassLocation
import com.galrelor.pickaspot.domain.ClassLocationId
import com.galrelor.pickaspot.domain.ClassSiteId
import com.galrelor.pickaspot.domain.ReservationId
import com.galrelor.pickaspot.domain.VisitId
import com.galrelor.pickaspot.ui.result.ReservationResult
import java.util.Locale
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ScheduleFragmentViewModel : ViewModel() {

    /**
     * Snapshot posted to the screen: the visits, whether more pages exist (taken from the second
     * element of the repository result), and calories keyed by each visit's unique id.
     */
    data class VisitData(
        val visitList: List<Visit>,
        val hasMore: Boolean,
        val calorieMap: Map<String, Int>
    )

    private val TAG = "ScheduleFragmentViewModel"

    private val userRepository = ServiceLocator.userRepository

    private val _userVisits = MutableLiveData<VisitData>()
    val userVisits: LiveData<VisitData> get() = _userVisits

    /**
     * Triple of (first value, always posted as 0, title string resource, body string resource);
     * null means the list has content to show.
     */
    private val _emptyState: MutableLiveData<Triple<Int, Int, Int>> = MutableLiveData()
    val emptyState: LiveData<Triple<Int, Int, Int>> get() = _emptyState

    /**
     * Visit to open in the pick-a-spot screen; observers reach it only through getPASLiveData.
     */
    private val pasLaunch: MutableLiveData<Visit> = MutableLiveData()

    /**
     * Start time in milliseconds of the last visit in the most recent non-empty result;
     * getNextPage sends it as the start of the next request. It stays 0 until a non-empty result
     * arrives.
     */
    private val lastStartTime = AtomicLong(0)

    enum class PASEventType {
        VIEWED,
        PICKED
    }

    /**
     * Looks the visit up by its site visit id as text; when no list is loaded or the id is absent,
     * nothing happens.
     */
    fun updatePASSpotSelection(visitID: String) {
        _userVisits.value?.visitList?.firstOrNull { it.siteVisitId.toString() == visitID }?.apply {
            viewModelScope.launch {
                val userRepository = ServiceLocator.userRepository
                // this@apply is the matched Visit, not the view model.
                userRepository.fetchAndCacheReservationInformation(this@apply)
                // Runs after the reservation fetch in the same coroutine, so the reload sees the
                // cached reservation; forceRefresh bypasses any cached schedule.
                getSchedule(forceRefresh = true)
            }
        }
    }

    fun trackPASEvent(visit: String, pasEventType: PASEventType) {
        // Logs nothing when the id is not in the current list.
        val localVisit = _userVisits.value?.visitList?.firstOrNull { it.siteVisitId.toString() == visit }
            ?: return

        // A missing location becomes "Unknown", so the attribute map always carries both keys.
        val studioId = localVisit.location?.siteLocationId ?: "Unknown"
        val attributes = mutableMapOf<String, Any>(
            "Studio Id" to studioId,
            "Visit Id" to localVisit.siteVisitId.toString()
        )

        val event = when (pasEventType) {
            PASEventType.VIEWED -> "(Pick-a-spot) | Viewed"
            PASEventType.PICKED -> "(Pick-a-spot) | Spot picked"
        }
        AnalyticsUtils.logEvent(event, attributes)
    }

    fun getSchedule(
        startTime: Long? = null,
        forceRefresh: Boolean = false,
        isPaging: Boolean = false
    ) {
        // Guests skip every repository call, and the screen shows guest-specific wording instead
        // of the list.
        if (MBAuth.isGuestUser()) {
            _emptyState.postValue(
                Triple(
                    0,
                    R.string.guest_mode_visit_history_empty_title,
                    R.string.guest_mode_visit_history_empty_subtext
                )
            )
            return
        }

        // Runs independently of the schedule request; a failure is only logged.
        userRepository.getUserRatings(
            onError = {
                MBLog.e(TAG, "Could not populate the rating/review cache")
            }
        )
        userRepository.getUserSchedule(
            startTime?.toCalendar(),
            callback = { content ->
                (if (content.first.isNotEmpty()) content else null)?.let {
                    // Moves the paging cursor: if the last visit on this page starts at time T,
                    // the next page request starts at T.
                    lastStartTime.set(it.first.last().startCal.timeInMillis)

                    val visitIds = it.first.map { visit -> visit.getUniqueId() }
                    // The list is posted only once calories return, so visits and their calorie
                    // map always reach the screen together.
                    userRepository.getUserCalories(visitIds) { userCalories ->
                        _userVisits.postValue(VisitData(it.first, it.second, userCalories))
                        _emptyState.postValue(null)
                    }

                    // Starts right after the calorie request is made, without waiting for its
                    // answer.
                    runBackgroundVisitTasks(it.first)
                } ?: run {
                    // While paging, an empty page keeps the list already shown instead of
                    // replacing it with the empty state.
                    if (!isPaging) postNonGuestEmptyState()
                }
            },
            onError = { if (!isPaging) postNonGuestEmptyState() },
            forceRefresh = forceRefresh,
            isPreviousVisitsPaging = isPaging
        )
    }

    fun confirmReservation(safeVisitId: String, reservationResult: ReservationResult.Reserved) {
        // Does nothing when the id is not in the loaded list; otherwise it sends the reservation
        // id, visit id and the visit's location and site ids.
        _userVisits.value?.visitList?.firstOrNull { it.siteVisitId.toString() == safeVisitId }?.let {
            viewModelScope.launch {
                val pickASpotApiInterface = ServiceLocator.pickASpotApiInterface
                pickASpotApiInterface.confirmReservation(
                    ReservationId(reservationResult.reservationId),
                    VisitId(safeVisitId),
                    ClassLocation(
                        ClassLocationId(it.location?.siteLocationId.toString()),
                        ClassSiteId(it.location?.siteId.toString())
                    )
                )
            }
        }
    }

    fun getNextPage() {
        // isPaging makes an empty or failed page leave the current list alone.
        getSchedule(lastStartTime.get(), isPaging = true)
    }

    // Syncs upcoming visits to the device calendar when calendar sync is enabled
    private fun runBackgroundVisitTasks(visitList: List<Visit>? = _userVisits.value?.visitList) {
        // The default argument reads the currently posted list; null means there is nothing to
        // sync.
        visitList ?: return

        if (SharedPreferencesUtils.isCalendarSyncEnabled()) {
            // Runs in its own scope on the Default dispatcher, not in viewModelScope, so clearing
            // the view model does not cancel the sync.
            CoroutineScope(Dispatchers.Default).launch {
                // Visits that have already passed are not written to the calendar.
                visitList.filter { !it.hasPassed() }.forEach { visit ->
                    val visitObj = DomainObjectUtils.convertToBaseVisit(visit)
                    // The location is looked up only when both the inventory reference JSON and
                    // the inventory source are present; otherwise null is passed to the calendar
                    // helpers.
                    val location: Location? = visit.locationInventoryRefJson?.let {
                        visit.inventorySource?.let { inventorySource ->
                            val locRepo =
                                ServiceLocator.locationRepository
                            val locationRef =
                                LocationReference(inventorySource, it)
                            locRepo.getLocation(
                                locationRef
                            )
                        }
                    }

                    // Visits that convert to any other type are skipped.
                    when (visitObj) {
                        is ClassTypeVisit -> CalendarUtils.addUpdateClassVisit(
                            ConnectApp.getInstance(),
                            visitObj,
                            location
                        )
                        is AppointmentTypeVisit -> CalendarUtils.addUpdateAppointmentVisit(
                            ConnectApp.getInstance(),
                            visitObj,
                            location
                        )
                    }
                }
            }
        }
    }

    fun launchPASScreen(visit: Visit) {
        pasLaunch.postValue(visit)
    }

    fun getPASLiveData(): LiveData<Visit> {
        return pasLaunch
    }
    private fun postNonGuestEmptyState() {
        // Clears the list first so the screen shows only the empty state.
        _userVisits.postValue(null)
        _emptyState.postValue(
            Triple(
                0,
                if (FitBitAPI.hasToken()) R.string.history_no_visits_header_fitbit
                else R.string.history_no_visits_header,
                if (FitBitAPI.hasToken()) R.string.history_no_visits_body_fitbit
                else R.string.history_no_visits_body
            )
        )
    }

    fun trackVisitBookTap(visit: Visit) {
        val view = OriginView.PROFILE_SCHEDULE
        // Lowercases with Locale.ROOT so "Class" and "CLASS" both match; a null or unknown program
        // type falls back to the class time card.
        val component = when ((visit.programType)?.lowercase(Locale.ROOT)) {
            "class" -> OriginComponent.CLASS_TIME_CARD
            "appointment" -> OriginComponent.APPOINTMENT_CARD
            "enrollment" -> OriginComponent.EVENT_CARD
            else -> OriginComponent.CLASS_TIME_CARD
        }
        BookingEventTracker.trackVisitBookTap(view, component, visit)
    }
}
