/*
 * Pairs a numeric appointment status code with its text, and names the known codes in a nested
 * enum.
 */
package com.galrelor.domain.connv1

import com.google.gson.annotations.SerializedName

class ConnectAppointmentStatus(
    @SerializedName("AppointmentStatusCode") val appointmentStatusCode: Int? = null,
    @SerializedName("AppointmentStatus") val appointmentStatus: String? = null
) {

    /**
     * Codes run from 0 to 10 in declaration order, so each constant's value equals its ordinal. A
     * code outside that range has no matching constant.
     */
    enum class StatusCode(val value: Int) {
        CANCELLED(0),
        MISSED(1),
        ARRIVED(2),
        COMPLETED(3),
        CONFIRMED(4),
        BOOKED(5),
        EARLY_CANCELLABLE(6),
        LATE_CANCELLABLE(7),
        NOT_CANCELLABLE(8),
        REQUESTED(9),
        UNPAID_LATE_CANCELLABLE(10)
    }
}
