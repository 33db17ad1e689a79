/*
 * Names each kind of confirmation the app can show and carries a string value for each.
 * toRoktConfirmationFlow maps these onto RoktConfirmationFlow values.
 */
package com.galrelor.connect.activities.workflow.booking

import com.galrelor.connect.analytics.rokt.RoktConfirmationFlow

enum class ConfirmationFlow(val flow: String) {
    APPOINTMENT_BOOKING("appointment_booking"),
    APPOINTMENT_PAY_NOW("appointment_booking_pay_now"),
    APPOINTMENT_REQUESTED("appointment_requested"),
    CLASS_BOOKING("class_booking"),
    WAITLISTED_CLASS_BOOKING("waitlisted_class_booking"),
    DEALS_PURCHASE("deals_purchase"),
    EVENT_BOOKING("event_booking"),
    WAITLISTED_EVENT_BOOKING("waitlisted_event_booking"),
    GIFT_CARD_PURCHASE("gift_card_purchase"),
    PACKAGE_PURCHASE("package_purchase"),
    PASS_PURCHASE("pass_purchase"),
    UNKNOWN("unknown");

    /**
     * The when has no else branch, so adding a constant fails to compile until it is mapped here.
     * Variants collapse onto their base flow: APPOINTMENT_PAY_NOW becomes APPOINTMENT_BOOKING, and
     * both waitlisted kinds become the plain class or event flow.
     */
    fun toRoktConfirmationFlow(): RoktConfirmationFlow = when (this) {
        APPOINTMENT_BOOKING  -> RoktConfirmationFlow.APPOINTMENT_BOOKING
        APPOINTMENT_PAY_NOW  -> RoktConfirmationFlow.APPOINTMENT_BOOKING
        APPOINTMENT_REQUESTED -> RoktConfirmationFlow.APPOINTMENT_REQUESTED
        CLASS_BOOKING        -> RoktConfirmationFlow.CLASS_BOOKING
        WAITLISTED_CLASS_BOOKING -> RoktConfirmationFlow.CLASS_BOOKING
        DEALS_PURCHASE       -> RoktConfirmationFlow.DEALS_PURCHASE
        EVENT_BOOKING        -> RoktConfirmationFlow.EVENT_BOOKING
        WAITLISTED_EVENT_BOOKING -> RoktConfirmationFlow.EVENT_BOOKING
        GIFT_CARD_PURCHASE   -> RoktConfirmationFlow.GIFT_CARD_PURCHASE
        PACKAGE_PURCHASE     -> RoktConfirmationFlow.PACKAGE_PURCHASE
        PASS_PURCHASE        -> RoktConfirmationFlow.PASS_PURCHASE
        UNKNOWN              -> RoktConfirmationFlow.UNKNOWN
    }
}
