/*
 * Tracks an update request's loading, success and error, starting idle with no error.
 */
package com.galrelor.ui.screen.booking.model

data class UpdateStatusState(
    val isLoading: Boolean = false,
    val succeeded: Boolean = false,
    val error: String? = null
)
