/*
 * Maps numeric booking status codes to enum values; fromInt converts any code, including null or
 * an unknown number, and falls back to BOOKED.
 */
package com.galrelor.connect.utils.api.gateway.model

enum class UserBookingStatusCode(val value: Int) {
    CANCELLED(0),
    MISSED(1),
    ARRIVED(2),
    COMPLETED(3),
    CONFIRMED(4),
    BOOKED(5),
    REQUESTED(6),
    SIGNED_IN(7),
    WAITLISTED(8),
    INCOMPLETE(9);

    companion object {
        @JvmStatic
        fun fromInt (code: Int?): UserBookingStatusCode {
            return try {
                // The value-to-status map is rebuilt on every call; a code of 42 or null finds no
                // entry and yields BOOKED.
                UserBookingStatusCode.values().associateBy(UserBookingStatusCode::value)[code] ?: BOOKED
            } catch (ex: Exception) {
                BOOKED
            }
        }
    }
}
