/*
 * Turns callback-based appointment APIs into suspend functions for checkout: each method wraps one
 * request in suspendCancellableCoroutine and resumes the caller from its success or error
 * callback. Bookability goes through SwamisAPI with a location reference parsed from JSON, the
 * catalog feed goes through MBSalesApi keyed by site, and booking goes through MbDataService's
 * appointment service. The first two methods report failures through resumeWithMBException.
 * Booking instead resumes normally with a failed AppointmentBookedResponse. The methods share no
 * state, so they can be called in any order.
 */
package com.galrelor.connect.checkout

import com.lorrenor.featurecheckout.application.appointment.repository.AppointmentBookedResponse
import com.lorrenor.featurecheckout.application.appointment.repository.AppointmentRepository
import com.lorrenor.featurecheckout.application.appointment.repository.BookabilityResponse
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.galrelor.android.api.sales.MBSalesApi
import com.galrelor.android.api.sales.model.pos.catalog.AppointmentSearchDefinition
import com.galrelor.android.util.SafeGson
import com.galrelor.commondomain.StudioLocation
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.connect.utils.api.gateway.model.AppointmentBookabilityResponse
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.data.services.http.MbDataService
import com.galrelor.domain.TimeRange
import com.galrelor.domain.apiModels.BookAppointmentModel
import com.galrelor.pricingoption.PricingOption
import com.galrelor.pricingoption.PricingOptionCashlessPaymentType
import java.util.Calendar
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class AppointmentRepositoryImpl @Inject constructor() : AppointmentRepository {

    /**
     * The service reference JSON is passed on unparsed. Missing response fields become an empty id
     * and status code -1 rather than an error, so callers must treat -1 as unknown.
     */
    override suspend fun checkAppointmentBookability(
        appointmentServiceRefJson: String,
        locationRefJson: String
    ): BookabilityResponse = suspendCancellableCoroutine { continuation ->

        val locationRef = SafeGson.fromJson(locationRefJson, LocationReference::class.java)

        SwamisAPI.getInstance().getAppointmentBookability(
            locationRef!!,
            appointmentServiceRefJson,
            { response: AppointmentBookabilityResponse ->
                continuation.resume(
                    BookabilityResponse(
                        id = response.data?.id ?: "",
                        bookabilityStatusCode = response.data?.attributes?.bookabilityStatusCode ?: -1
                    )
                )
            },
            { error ->
                continuation.resumeWithMBException("checkAppointmentBookability", error!!)
            }
        )
    }

    /**
     * Returns an empty list when the response or its items are null. Otherwise it keeps only items
     * typed ServicePricingOption, ignoring case, converts them as PACKAGE pricing options and
     * returns those that become PricingOption.Other.
     */
    override suspend fun createAppointmentCatalogFeed(
        appointmentTypeId: String,
        locationId: Int,
        sessionTypeId: Int,
        staffId: Int?,
        startTime: Calendar,
        endTime: Calendar,
        siteId: Int,
    ): List<PricingOption.Other> =
        suspendCancellableCoroutine { continuation ->

            val range = TimeRange().apply {
                setStart(startTime)
                setEnd(endTime)
            }

            // The search definition takes its start and end from the TimeRange built above, not
            // from the Calendars directly.
            val definition = AppointmentSearchDefinition().apply {
                start = range.start
                end = range.end
                // With no staff chosen the search sends 0, for example staffId = null gives a
                // definition staffId of 0.
                this.staffId = staffId ?: 0
                this.locationId = locationId
                this.sessionTypeId = sessionTypeId
            }

            MBSalesApi.getAppointmentCatalogFeed(
                siteId,
                definition,
                { response ->
                    val items = response?.items
                        ?.mapNotNull { it.item }
                        ?.filter { it.type.equals("ServicePricingOption", true) }
                        ?: emptyList()
                    // Items whose conversion yields any other PricingOption subtype are dropped
                    // here without error.
                    val result = items
                        .map { it.toPricingOption(PricingOptionCashlessPaymentType.PACKAGE) }
                        .filterIsInstance<PricingOption.Other>()
                    continuation.resume(result)
                },
                { error ->
                    continuation.resumeWithMBException("createAppointmentCatalogFeed", error!!)
                }
            )
        }


    /**
     * On success returns true with the id of the first appointment in the response map, or a null
     * id if the map is empty or missing. On error it still resumes normally, with false and the
     * error message, which falls back to "Unknown error".
     */
    override suspend fun bookAppointment(
        param: CheckoutParam.Appointment,
        location: StudioLocation
    ): AppointmentBookedResponse = suspendCancellableCoroutine { continuation ->

        val isStaffRequested = param.bookingDetails.staffInfo?.isSpecificStaffRequested ?: false
        val appointmentId = param.appointment.id
        // Without staff info the booking uses staff id 0 with isStaffRequested false.
        val staffId = param.bookingDetails.staffInfo?.id ?: 0

        val timeRange = TimeRange().apply {
            setStart(param.bookingDetails.startTime)
            setEnd(param.bookingDetails.endTime)
        }

        val appointment = BookAppointmentModel(
            isStaffRequested,
            appointmentId.toInt(),
            staffId,
            timeRange,
            param.bookingDetails.notes
        )

        // Only this one appointment is sent, so the first entry of the response map is taken as
        // its booked id.
        MbDataService.getServiceInstance()
            .loadAppointmentService()
            .bookAppointment(
                arrayOf(appointment),
                location.toLocation(),
                { response ->
                    val firstId = response?.appointments?.values?.firstOrNull()?.id
                    continuation.resume(
                        AppointmentBookedResponse(true, firstId, null)
                    )
                },
                { error ->
                    continuation.resume(
                        AppointmentBookedResponse(false, null, error?.message ?: "Unknown error")
                    )
                }
            )
    }

    companion object {
        private const val TAG_CHECK_BOOKABILITY = "checkAppointmentBookability"
        private const val TAG_CREATE_CATALOG_FEED = "createAppointmentCatalogFeed"
        private const val TAG_BOOK_APPOINTMENT = "bookAppointment"
    }
}
