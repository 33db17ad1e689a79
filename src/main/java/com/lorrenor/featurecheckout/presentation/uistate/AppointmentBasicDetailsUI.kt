/*
 * Wraps the optional appointment header shown in the checkout basic-details state.
 */
package com.lorrenor.featurecheckout.presentation.uistate

data class AppointmentBasicDetailsUI(
    val headerUI: AppointmentHeaderUI? = null
)
