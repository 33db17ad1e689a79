/*
 * Stores a booking result's enum name under the "bookingResult" key.
 */
package com.galrelor.connect.utils

import com.galrelor.connect.common.repository.BookingResult

class BookingResultValue(value: BookingResult) : BreadcrumbsDataLayerValue(
    fieldKey = "bookingResult", value = value.name
)
