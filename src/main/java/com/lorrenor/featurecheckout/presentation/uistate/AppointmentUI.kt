/*
 * Maps order totals and appointment details into the checkout UI models. Amounts are formatted
 * into strings by the legacy handler, and the header's location text is built from the studio and
 * location names.
 */
package com.lorrenor.featurecheckout.presentation.uistate

import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.galrelor.appointment.Appointment
import com.galrelor.commondomain.StudioLocation
import com.galrelor.order.OrderTotal
import java.util.Calendar
import java.util.Locale

/**
 * A null amount stays null instead of being formatted, and an empty service-fee list becomes null,
 * so one null check covers both absent and empty fee lists.
 */
fun OrderTotal.toAppointmentFeeUI(
    legacyHandler: LegacyHandler,
    locale: Locale
): AppointmentFeeUI {
    return AppointmentFeeUI(
        subtotal = subtotal?.let { legacyHandler.getFormattedCurrency(it.toDouble(), locale, true) },
        total = total?.let { legacyHandler.getFormattedCurrency(it.toDouble(), locale, true) },
        tax = tax?.let { legacyHandler.getFormattedCurrency(it.toDouble(), locale, true) },
        serviceFeeWithTax = serviceFeeListWithTax?.takeIf { it.isNotEmpty() },
        serviceFeeWithoutTax = serviceFeeListWithoutTax?.takeIf { it.isNotEmpty() },
        locale = locale
    )
}

fun createAppointmentHeaderUI(
    appointmentType: Appointment,
    studioLocation: StudioLocation,
    startTime: Calendar,
    endTime: Calendar,
    staffName: String?,
    isRequest: Boolean,
    timezoneId: String?
): AppointmentHeaderUI {
    // The locale falls back to the device default when the studio location has none.
    return AppointmentHeaderUI(
        itemName = appointmentType.name,
        location = studioLocation.getLocationText(),
        startTime = startTime,
        endTime = endTime,
        staffName = staffName,
        isRequest = isRequest,
        locale = studioLocation.locale ?: Locale.getDefault(),
        timezoneId = timezoneId
    )
}

/**
 * Joins the two names: studio "Zen" with location "Downtown" gives "Zen | Downtown", equal names
 * give "Zen", and a null studio name falls back to the location name or an empty string.
 */
private fun StudioLocation.getLocationText(): String {
    // The locals swap meaning: location is the receiver's own name and name is the studio name,
    // shadowing the receiver's property.
    val location = name
    val name = studioInfo.studioName
    return when {
        (name == null) -> location.orEmpty()
        (location != null) && (name != location) -> "$name | $location"
        else -> name
    }
}
