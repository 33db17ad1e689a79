/*
 * Associates each of the two view constants with its lowercase identifier string.
 */
package com.galrelor.ui.screen.appointment.model

enum class RoktViewName(val viewName: String) {
    ROKT_TRANSACTION(viewName = "rokttransaction"),
    ROKT_BOOKING(viewName = "roktbooking")
}
