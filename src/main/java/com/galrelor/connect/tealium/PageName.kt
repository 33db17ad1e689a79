/*
 * Lists tracked screens; each constant carries its display text as its key.
 */
package com.galrelor.connect.tealium

enum class PageName(val key: String) {
    CLASS_DETAILS("Class Details"),
    CLASS_LIST("Class List"),
    CLASS_APPOINTMENT("Confirm Appointment"),
    QB_DIALOG("Quick Book Dialog"),
    DEALS("Deals"),
    PARTNER_OFFER("Partner Offer")
}
