/*
 * Names the booking and purchase flows that the confirmation screen trackers pass into
 * RoktEventData. Each constant carries a snake_case flow string, and UNKNOWN is available as well.
 */
package com.galrelor.connect.analytics.rokt

enum class RoktConfirmationFlow(val flow: String) {
    APPOINTMENT_BOOKING(flow = "appointment_booking"),
    APPOINTMENT_REQUESTED(flow = "appointment_requested"),
    CLASS_BOOKING(flow = "class_booking"),
    DEALS_PURCHASE(flow = "deals_purchase"),
    EVENT_BOOKING(flow = "event_booking"),
    GIFT_CARD_PURCHASE(flow = "gift_card_purchase"),
    PACKAGE_PURCHASE(flow = "package_purchase"),
    PASS_PURCHASE(flow = "pass_purchase"),
    UNKNOWN(flow = "unknown")
}
