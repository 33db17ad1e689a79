/*
 * Gathers the optional booking, staff, business, date, refund reason and detail values of a credit
 * request into one data field mapping.
 */
package com.galrelor.connect.tealium

class CreditRequestData(
    bookingName: BookingName? = null,
    staffName: StaffName? = null,
    businessName: BusinessName? = null,
    bookingDate: BookingDate? = null,
    refundReasons: RefundReasons? = null,
    details: RefundDetails? = null
) : DataFieldsMapping() {
    init {
        // The list keeps this order and holds null for each value not passed.
        dataFields = (
            listOf(
                bookingName,
                staffName,
                businessName,
                bookingDate,
                refundReasons,
                details
            )
        )
    }
}
