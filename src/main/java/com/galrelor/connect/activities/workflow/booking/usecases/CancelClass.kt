/*
 * Decides which cancellation dialog to show for a class or appointment, and carries out class
 * cancellations. resolveCancellationDialogType maps a cancellability status code to a dialog type.
 * That code is either supplied by the caller or fetched through swamisAPI. When no visit can be
 * found or the lookup throws, it falls back to the class status id. cancelClassBooking tries a
 * waitlist removal first, then a roster deletion, and when neither local id exists it fetches the
 * class again and repeats those two steps. Callback-based requests are wrapped as suspend
 * functions that resume with a value, null or false instead of propagating errors.
 */
package com.galrelor.connect.activities.workflow.booking.usecases

import com.android.volley.Response
import com.galrelor.connect.activities.workflow.booking.viewmodels.CancellationDialogType
import com.galrelor.connect.activities.workflow.booking.viewmodels.FullScreenConfirmationScreenViewModel
import com.galrelor.connect.common.utilities.awaitCallbackResponse
import com.galrelor.connect.common.utilities.removeBookingFromCache
import com.galrelor.connect.common.utilities.toJson
import com.galrelor.connect.utils.DomainObjectUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.connect.utils.api.gateway.model.BookingRefJsonModel
import com.galrelor.connect.utils.api.gateway.model.CancellabilityResponse
import com.galrelor.connect.utils.api.gateway.model.CancellabilityStatusCode
import com.galrelor.data.services.http.MbDataService
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.Location
import com.galrelor.domain.connv1.Visit
import com.galrelor.domain.connv1.extensions.hasPassed
import com.galrelor.domain.connv1.extensions.isRequested
import com.newrelic.agent.android.NewRelic
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * mbDataServiceProvider is invoked inside each request helper, so every waitlist or
 * class-information call obtains its MbDataService at call time rather than keeping one instance.
 */
class CancelClass(
    private val swamisAPI: SwamisAPI,
    private val mbDataServiceProvider: () -> MbDataService
) {

    /**
     * Resolves [CancellationDialogType] and [CancellabilityStatusCode] for a schedule event cancellation flow.
     */
    suspend fun resolveCancellationDialogType(
        classTypeObject: ClassTypeObject?,
        appointmentVisit: Visit?,
        location: Location?,
        currentAppointmentCancellabilityStatusCode: CancellabilityStatusCode?
    ): Pair<CancellationDialogType, CancellabilityStatusCode?> {
        // --- Appointment path ---
        if (classTypeObject == null) {
            // With neither a class nor a visit there is nothing to look up, so the early
            // appointment dialog is returned with no status code and no network call.
            if (appointmentVisit == null) {
                return Pair(CancellationDialogType.AppointmentEarly, null)
            }
            val bookingRefJson = appointmentVisit.bookingRefJson
            if (bookingRefJson == null) {
                return Pair(CancellationDialogType.AppointmentEarly, null)
            }
            // hasPassed is checked before isRequested, so a visit that is both passed and
            // requested gets CallToCancel, not AppointmentRequested. Neither case fetches a status
            // code.
            val passedAndRequested = when {
                appointmentVisit.hasPassed() -> CancellationDialogType.CallToCancel
                appointmentVisit.isRequested -> CancellationDialogType.AppointmentRequested
                else -> null
            }
            if (passedAndRequested != null) return Pair(passedAndRequested, null)

            // A status code supplied by the caller skips the network call entirely. A failed fetch
            // yields null, which the mapping below turns into CallToCancel.
            val appointmentCancellabilityStatusCode = currentAppointmentCancellabilityStatusCode
                ?: fetchAppointmentCancellabilityStatus(bookingRefJson)

            // For example LATE_CANCELLABLE and DP_CANCELLABLE both give AppointmentLate.
            // UNPAID_LATE_CANCELLABLE gets its own dialog on this path, while the class path folds
            // it into ClassLate.
            val type = when (appointmentCancellabilityStatusCode) {
                CancellabilityStatusCode.CANCELLABLE -> CancellationDialogType.AppointmentEarly
                CancellabilityStatusCode.LATE_CANCELLABLE,
                CancellabilityStatusCode.DP_CANCELLABLE -> CancellationDialogType.AppointmentLate
                CancellabilityStatusCode.UNPAID_LATE_CANCELLABLE -> CancellationDialogType.AppointmentUnpaidLate
                CancellabilityStatusCode.NOT_CANCELLABLE, CancellabilityStatusCode.CALL_LOCATION,
                CancellabilityStatusCode.CANCELLED, null -> CancellationDialogType.CallToCancel
            }
            // The resolved code is returned with the dialog type, so it can be passed back as
            // currentAppointmentCancellabilityStatusCode on a later call, which then skips the
            // fetch.
            return Pair(type, appointmentCancellabilityStatusCode)
        }

        // --- Class path ---
        val onWaitlist = classTypeObject.onTheWaitlist()
        // A waitlisted class short-circuits to ClassEarly without any status lookup or visit
        // fetch.
        if (onWaitlist) {
            return Pair(CancellationDialogType.ClassEarly, null)
        }

        // Use the local visit, or fetch the class to find one.
        val firstVisit = classTypeObject.visits?.firstOrNull()
        // A fetch happens only when there is no local visit, a location is known and the class id
        // is positive. For example, id 0 or a null location leaves clientVisit null and goes
        // straight to the status-id fallback below.
        val clientVisit = if (firstVisit == null && location != null && classTypeObject.id > 0) {
            fetchClassWithVisits(classTypeObject.id.toLong(), location.siteId)?.visits?.firstOrNull()
        } else {
            firstVisit
        }

        if (clientVisit != null && location != null) {
            try {
                // The booking reference is built from the visit's siteVisitId, the location's
                // siteId, the fixed "MB" tag and the visit's programType. This is the same shape
                // deleteBookingFromRoster sends when deleting.
                val bookingRefJson = BookingRefJsonModel(
                    clientVisit.siteVisitId,
                    location.siteId,
                    "MB",
                    clientVisit.programType).toJson()

                // The caller-supplied currentAppointmentCancellabilityStatusCode is reused on the
                // class path too, so a non-null value here bypasses the fetch just as it does for
                // appointments.
                val classCancellabilityStatusCode = currentAppointmentCancellabilityStatusCode
                    ?: fetchAppointmentCancellabilityStatus(bookingRefJson)

                // For example CANCELLABLE gives ClassEarly, any of the three late variants give
                // ClassLate, and an unknown or null code gives CallToCancel.
                val type = when (classCancellabilityStatusCode) {
                    CancellabilityStatusCode.CANCELLABLE -> CancellationDialogType.ClassEarly
                    CancellabilityStatusCode.LATE_CANCELLABLE,
                    CancellabilityStatusCode.DP_CANCELLABLE,
                    CancellabilityStatusCode.UNPAID_LATE_CANCELLABLE -> CancellationDialogType.ClassLate
                    CancellabilityStatusCode.NOT_CANCELLABLE,
                    CancellabilityStatusCode.CALL_LOCATION,
                    CancellabilityStatusCode.CANCELLED,
                    null -> CancellationDialogType.CallToCancel
                }
                return Pair(type, classCancellabilityStatusCode)
            } catch (e: Exception) {
                // swallow exception and fallback
            }
        }

        // Fall back to the class bookability status
        return when (classTypeObject.status?.id) {
            // Reached when no visit or location was available or the try block threw. Status id 14
            // gives ClassLate, 12 gives CallToCancel, and any other id, including a null status,
            // gives ClassEarly.
            14 ->
                Pair(CancellationDialogType.ClassLate, null)
            12 ->
                Pair(CancellationDialogType.CallToCancel, null)
            else ->
                Pair(CancellationDialogType.ClassEarly, null)
        }
    }

    /**
     * Attempts to cancel a specific booking (Class).
     * 1. Waitlist (if available locally)
     * 2. Roster (if available locally)
     * 3. Fetch latest Class info and retry (if local data is missing)
     */
    suspend fun cancelClassBooking(cto: ClassTypeObject, loc: Location): FullScreenConfirmationScreenViewModel.CancellationResult {
        // Status 12 cannot be cancelled
        if (cto.status?.id == 12) {
            // Returned before any network request, so status 12 never reaches the waitlist or
            // roster calls.
            return FullScreenConfirmationScreenViewModel.CancellationResult.NonCancellable
        }

        // 1. Try Waitlist (local data)
        val waitId = cto.waitlistID.takeIf { it > 0 } ?: cto.visits?.firstOrNull()?.waitlistID?.takeIf { it > 0 }

        // The class-level waitlistID wins over the first visit's. Only positive ids count, so 0 or
        // a negative value on both falls through to the roster step.
        if (waitId != null && waitId > 0) {
            val success = removeClientFromWaitlist(waitId, loc.siteId)
            // A failed waitlist removal returns Failed immediately; the roster deletion is not
            // tried as a second attempt.
            return if (success) FullScreenConfirmationScreenViewModel.CancellationResult.Success else FullScreenConfirmationScreenViewModel.CancellationResult.Failed
        }

        // 2. Try Roster (Local)
        if (!cto.visits.isNullOrEmpty()) {
            // The whole class object is passed because deleteBookingFromRoster converts it to a
            // visit to get the site visit id and program type.
            val success = deleteBookingFromRoster(cto, loc)
            return if (success) FullScreenConfirmationScreenViewModel.CancellationResult.Success else FullScreenConfirmationScreenViewModel.CancellationResult.Failed
        }

        // 3. Fallback: Fetch Individual Class
        return cancelWithFetchedClassDetails(cto, loc)
    }

    /**
     * Fetches the class via API to get up-to-date status/visits, then attempts cancellation.
     */
    private suspend fun cancelWithFetchedClassDetails(cto: ClassTypeObject, loc: Location): FullScreenConfirmationScreenViewModel.CancellationResult {
        // A non-positive id cannot be fetched, so the fallback fails without a request.
        val classId = cto.id.takeIf { it > 0 }
            ?: return FullScreenConfirmationScreenViewModel.CancellationResult.Failed

        // Fetch latest data from API
        val freshClassDetail = fetchClassWithVisits(classId.toLong(), loc.siteId)

        // Null covers both a request error and an empty or null response list from
        // fetchClassWithVisits.
        if (freshClassDetail == null) {
            return FullScreenConfirmationScreenViewModel.CancellationResult.Failed
        }

        // Retry Waitlist with Fresh Data
        val freshWaitId = freshClassDetail.waitlistID.takeIf { it > 0 }
            ?: freshClassDetail.visits?.firstOrNull()?.waitlistID?.takeIf { it > 0 }

        // The fresh data goes through the same waitlist-before-roster order as the local data in
        // cancelClassBooking.
        if (freshWaitId != null && freshWaitId > 0) {
            val success = removeClientFromWaitlist(freshWaitId, loc.siteId)
            return if (success) FullScreenConfirmationScreenViewModel.CancellationResult.Success else FullScreenConfirmationScreenViewModel.CancellationResult.Failed
        }

        // Retry Roster with Fresh Data
        if (!freshClassDetail.visits.isNullOrEmpty()) {
            val success = deleteBookingFromRoster(freshClassDetail, loc)
            return if (success) FullScreenConfirmationScreenViewModel.CancellationResult.Success else FullScreenConfirmationScreenViewModel.CancellationResult.Failed
        }

        // Neither a waitlist entry nor a visit was found
        return FullScreenConfirmationScreenViewModel.CancellationResult.Failed
    }

    // Helper: Fetch single class details including Visits and Waitlist ID
    private suspend fun fetchClassWithVisits(classId: Long, siteId: Int): ClassTypeObject? = suspendCancellableCoroutine { cont ->
        try {
            // The success listener resumes with the first class in the response list and ignores
            // any others. The isActive checks keep a cancelled or already resumed continuation
            // from being resumed again. Resuming twice would throw IllegalStateException.
            mbDataServiceProvider().loadClassService().getClassInformation(
                classId, siteId,
                Response.Listener { responses ->
                    // Report an empty response, then resume with null
                    if (responses == null || responses.isEmpty()) {
                        // Reporting is wrapped in its own try so a failure inside NewRelic cannot
                        // stop the continuation from being resumed.
                        try {
                            NewRelic.recordHandledException(
                                Exception("getClassInformation returned empty response for classId=$classId siteId=$siteId")
                            )
                        } catch (_: Throwable) {}
                    }

                    if (cont.isActive) cont.resume(responses?.firstOrNull())
                },
                Response.ErrorListener {
                    // Request failed
                    try {
                        NewRelic.recordHandledException(
                            Exception("getClassInformation returned empty response for classId=$classId siteId=$siteId")
                        )
                    } catch (_: Throwable) {}

                    // A request error is reported and then turned into null, so callers treat it
                    // like a missing class rather than an exception.
                    if (cont.isActive) cont.resume(null)
                }
            )
        } catch (e: Throwable) {
            // Starting the request failed
            try { NewRelic.recordHandledException(e) } catch (_: Throwable) {}
            // The outer catch covers failures thrown before the request is issued, such as
            // obtaining the service from the provider.
            if (cont.isActive) cont.resume(null)
        }
    }

    private suspend fun fetchAppointmentCancellabilityStatus(bookingRefJson: String): CancellabilityStatusCode? {
        return try {
            // Any Exception raised while waiting on the callback is caught below. A missing data,
            // attributes or status level also gives null, and callers map null to CallToCancel.
            val response: CancellabilityResponse? = awaitCallbackResponse { onSuccess, onFailure ->
                swamisAPI.getCancellabilityStatus(bookingRefJson, onSuccess) { onFailure(it) }
            }
            response?.data?.attributes?.status?.code
        } catch (e: Exception) {
            null
        }
    }

    private suspend fun removeClientFromWaitlist(waitlistId: Int, siteId: Int): Boolean = suspendCancellableCoroutine { cont ->
        try {
            mbDataServiceProvider().loadClassService().removeClientFromWaitlist(
                waitlistId, siteId,
                Response.Listener {
                    // Only the success path updates the stored booking total. An error response
                    // resumes with false and leaves it unchanged.
                    SharedPreferencesUtils.incrementOrDecrementTotalBookings(false)
                    cont.resume(true)
                },
                Response.ErrorListener { cont.resume(false) }
            )
        } catch (e: Throwable) {
            cont.resume(false)
        }
    }

    private suspend fun deleteBookingFromRoster(cto: ClassTypeObject, loc: Location): Boolean = suspendCancellableCoroutine { cont ->
        try {
            // The conversion runs inside the try, so an exception thrown while converting also
            // resumes with false.
            val visit = DomainObjectUtils.convertToClassTypeVisit(cto)
            swamisAPI.deleteBooking(
                BookingRefJsonModel(visit.SiteVisitID, loc.siteId, "MB", visit.ProgramType_2).toJson(),
                {
                    // Only a successful delete removes the visit from the cache. A failed delete
                    // leaves it cached and resumes with false.
                    visit.removeBookingFromCache()
                    cont.resume(true)
                },
                { cont.resume(false) }
            )
        } catch (e: Throwable) {
            cont.resume(false)
        }
    }
}
