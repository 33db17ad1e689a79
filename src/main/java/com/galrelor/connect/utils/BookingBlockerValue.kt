/*
 * Stores a class status message's enum name under "bookingBlockerStatus".
 */
package com.galrelor.connect.utils

import com.galrelor.domain.ClassStatusMessage

class BookingBlockerValue(value: ClassStatusMessage) : BreadcrumbsDataLayerValue(
    fieldKey = "bookingBlockerStatus", value = value.name
)
