/*
 * Computed properties derive a Visit's display and timing values: Calendars parsed from its date
 * and time strings, a location label, a staff name and status flags. bookingTypeForAnalytics
 * labels the visit Past once the current time is after adjustedStartCal, through hasPassed.
 */
package com.galrelor.domain.connv1.extensions

import com.galrelor.ConnectApp
import com.galrelor.connect.R
import com.galrelor.connect.analytics.upcoming.ScheduleBookingType
import com.galrelor.connect.utils.api.connv1.adjustedStartCal
import com.galrelor.domain.connv1.Visit
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

val Visit.startCal: Calendar
    get() = Calendar.getInstance().apply {
        // Date and time are joined with a space to fit the pattern, and Locale.US keeps parsing
        // independent of the device locale.
        time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse("$date $startTime")
    }

val Visit.endCal: Calendar
    get() = Calendar.getInstance().apply {
        time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse("$date $endTime")
    }

val Visit.associatedDate: Date?
    get() = date?.let { SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(it) }

val Visit.combinedSiteLocationName: String?
    get() = when {
        // For siteName "Gym" and locationName "Pool" this yields "Gym | Pool", equal names yield
        // just "Gym", and no names yield an empty string.
        this.location?.siteName == null && this.location?.locationName == null -> ""
        this.location?.siteName == null -> this.location?.locationName
        this.location?.locationName != null && this.location?.locationName != this.location?.siteName -> {
            "${this.location?.siteName} | ${this.location?.locationName}"
        }
        else -> this.location?.siteName
    }

val Visit.staffDisplayName: String?
    get() {
        //  Avoid rendering null or leading/trailing whitespace when the first or last name is missing.
        val appContext = ConnectApp.getInstance()
        // When the first branch fails, staff cannot be null, so the later !! dereferences hold.
        return when {
            staff?.firstName == null && staff?.lastName == null -> appContext.getString(R.string.default_staff_name)
            staff!!.lastName == null -> staff!!.firstName
            staff!!.firstName == null -> staff!!.lastName
            else -> "${staff!!.firstName} ${staff!!.lastName}"
        }
    }

/**
 * A missing waitlisting or position reads as 0, so only a positive position counts as waitlisted.
 */
val Visit.isWaitlisted: Boolean
    get() = (classVisitDetails?.waitlisting?.waitlistPosition ?: 0) > 0

val Visit.isRequested: Boolean
    get() = appointmentDetails?.statuses?.any { it?.appointmentStatusCode == 9 } == true

val Visit.isSignedIn: Boolean
    get() = classVisitDetails?.signedIn == true

fun Visit.hasPassed(): Boolean = Calendar.getInstance().after(adjustedStartCal())

val Visit.bookingTypeForAnalytics: ScheduleBookingType
    get() {
        return if (hasPassed()) ScheduleBookingType.Past else ScheduleBookingType.Upcoming
    }
