/*
 * Lists booking flows, each carrying the string sent as booking_flow_type.
 */
package com.galrelor.connect.analytics.appointment

enum class BookingFlowType(val type: String) {
    PAY_NOW("pay_now"),
    PAY_LATER("pay_later"),
    PAY_LATER_WITH_CC("pay_later_with_cc")
}
