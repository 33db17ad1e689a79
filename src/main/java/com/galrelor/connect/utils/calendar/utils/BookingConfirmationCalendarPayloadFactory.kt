/*
 * Builds the pair of calendar sync data and calendar event that puts a booking on the user's
 * calendar, either from an appointment visit or from a class booking. Each path turns its start
 * and end into millisecond times, builds a place string and an event id, and sets allDay when
 * start and end are equal. A class with visits copies its details into its first visit and goes
 * through the private class-visit builder. A class with no visits but a nonzero id is built
 * directly from the class, and any other class gives no payload.
 */
package com.galrelor.connect.utils.calendar.utils

import com.galrelor.connect.utils.CalendarUtils
import com.galrelor.connect.utils.DeepLinkUtils
import com.galrelor.connect.utils.DomainObjectUtils
import com.galrelor.connect.utils.api.connv1.adjustedEndCal
import com.galrelor.connect.utils.api.connv1.adjustedStartCal
import com.galrelor.connect.utils.calendar.CalendarSyncData
import com.galrelor.data.services.MBAuth
import com.galrelor.domain.AppointmentTypeVisit
import com.galrelor.domain.BaseVisit
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.ClassTypeVisit
import com.galrelor.domain.Location
import com.galrelor.domain.dataModels.CalendarEvent
import java.util.Calendar
import java.util.Date

object BookingConfirmationCalendarPayloadFactory {

    fun fromAppointment(
        visit: AppointmentTypeVisit,
        location: Location?,
    ): BookingCalendarPayload {
        // checkNotNull makes a visit with no start or end time throw IllegalStateException instead
        // of producing a payload.
        val startCal = CalendarUtils.inVisitZone(visit, checkNotNull(visit.startCal))
        val endCal = CalendarUtils.inVisitZone(visit, checkNotNull(visit.endCal))
        val locationDetails = locationAddress(visit, location)
        val confirmationDeepLink = DeepLinkUtils.buildScheduleDeepLink(0).toString()
        val existingId = CalendarUtils.getAppointmentKey(visit)

        // allDay is true only when start and end give the same millis, so a zero-length booking is
        // written as an all-day event. appointmentName!! throws if the name is null.
        return BookingCalendarPayload(
            CalendarSyncData(
                startTime = startCal.timeInMillis,
                endTime = endCal.timeInMillis,
                title = visit.appointmentName!!,
                description = visit.appointmentTypeDescription.orEmpty(),
                location = locationDetails,
                allDay = startCal.timeInMillis == endCal.timeInMillis,
                deepLinkUri = confirmationDeepLink,
            ),
            CalendarEvent(
                0L,
                existingId,
                true,
                Date(startCal.timeInMillis),
                Date(endCal.timeInMillis),
            ),
        )
    }

    /**
     * Returns null only when the class has no visits and its id is 0.
     */
    fun fromClassBooking(classTypeObject: ClassTypeObject, location: Location?): BookingCalendarPayload? {
        return if (classTypeObject.hasVisits()) {
            // Only the first visit is used, and it is passed to copyClassDetailsIntoVisit before
            // it is converted.
            val visit = classTypeObject.visits[0]
            CalendarUtils.copyClassDetailsIntoVisit(classTypeObject, visit)
            // A booked class holds its studio's wall-clock time, as its visits do, whether or not it has a zone of its own.
            fromClassVisit(DomainObjectUtils.convertToClassTypeVisit(visit)!!.apply {
                // The converted visit takes the class location's zone id when the class has a
                // location and keeps its own zone otherwise. The !! throws if the conversion
                // returns null.
                classTypeObject.location?.let { timeZoneId = it.timezoneId }
            }, location)
        } else if (classTypeObject.id != 0) {
            // A class without a zone of its own holds its studio's wall-clock time.
            val startCal = if (classTypeObject.timeZone == null) classTypeObject.adjustedStartCal() else Calendar.getInstance().apply {
                time = classTypeObject.startDate
            }
            val endCal = if (classTypeObject.timeZone == null) classTypeObject.adjustedEndCal() else Calendar.getInstance().apply {
                time = classTypeObject.endDate
            }
            val locationDetails = studioOrLocationName(classTypeObject)
            // The event id joins the class id with the raw startDate millis, so id 42 starting at
            // 1000 gives "class_42_1000". This branch attaches no deep link.
            BookingCalendarPayload(
                CalendarSyncData(
                    startTime = startCal.timeInMillis,
                    endTime = endCal.timeInMillis,
                    title = classTypeObject.name,
                    description = classTypeObject.description.orEmpty(),
                    location = locationDetails,
                    allDay = startCal.timeInMillis == endCal.timeInMillis,
                    deepLinkUri = null,
                ),
                CalendarEvent(
                    0L,
                    "class_${classTypeObject.id}_${classTypeObject.startDate.time}",
                    false,
                    Date(startCal.timeInMillis),
                    Date(endCal.timeInMillis),
                ),
            )
        } else {
            // The class has neither visits nor a nonzero id.
            null
        }
    }

    /**
     * The description puts the place first, then a newline, then the visit description, which
     * becomes empty when null.
     */
    private fun fromClassVisit(visit: ClassTypeVisit, containerLocation: Location?): BookingCalendarPayload {
        val startCal = CalendarUtils.inVisitZone(visit, visit.startCal)
        val endCal = CalendarUtils.inVisitZone(visit, visit.endCal)
        val user = MBAuth.getUser()
        // The user id falls back to 0 when MBAuth.getUser returns null.
        val deepLink =
            DeepLinkUtils.buildClassDetailsUri(user?.id ?: 0, visit.SiteVisitID, visit.SiteID)
        // Site name unless blank, otherwise the location name
        val place = visit.siteName?.takeIf { !it.isBlank() } ?: visit.locationName ?: ""
        // The full address goes on a second line only when a container location is given.
        val fullPlace = if (containerLocation != null) {
            "$place\n${containerLocation.getFullAddress(true)}"
        } else {
            place
        }
        val existingId = CalendarUtils.getClassVisitKey(visit)
        return BookingCalendarPayload(
            CalendarSyncData(
                startTime = startCal.timeInMillis,
                endTime = endCal.timeInMillis,
                title = visit.serviceName,
                description = "$place\n${visit.description.orEmpty()}",
                location = fullPlace,
                allDay = startCal.timeInMillis == endCal.timeInMillis,
                deepLinkUri = deepLink,
            ),
            CalendarEvent(
                0L,
                existingId,
                false,
                Date(startCal.timeInMillis),
                Date(endCal.timeInMillis),
            ),
        )
    }

    /**
     * Prefers the trimmed studio name and falls back to the trimmed location name when the studio
     * name is missing or blank. For example, studio "  " with name "Main" gives "Main". A class
     * with no location gives "".
     */
    private fun studioOrLocationName(classObj: ClassTypeObject): String {
        val location = classObj.location ?: return ""
        val studio = location.studioName?.trim().orEmpty()
        val locationName = location.name?.trim()
        return studio.ifEmpty { locationName.orEmpty() }
    }

    /**
     * Uses the same place rule as fromClassVisit and appends the location's full address on a new
     * line when a location is given.
     */
    private fun locationAddress(baseVisit: BaseVisit, location: Location?): String {
        // Site name unless blank, otherwise the location name
        val place = baseVisit.siteName?.takeIf { !it.isBlank() } ?: baseVisit.locationName ?: ""
        return if (location != null) {
            "$place\n${location.getFullAddress(true)}"
        } else {
            place
        }
    }
}
