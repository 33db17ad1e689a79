/*
 * The two outcomes of a booking: SUCCESS or ABANDON.
 */
package com.galrelor.connect.common.repository

enum class BookingResult {
    SUCCESS, ABANDON
}
