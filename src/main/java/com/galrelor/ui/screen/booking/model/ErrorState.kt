/*
 * Booking error details; the defaults mean no message and emptyResponse false.
 */
package com.galrelor.ui.screen.booking.model

data class ErrorState(
    val errorMessage: String = "",
    val emptyResponse: Boolean = false
)
