/*
 * Holds a business's feature flags as a serializable value, and every field has a default, so
 * decoding succeeds when any key is absent.
 */
package com.galrelor.commondomain

import kotlinx.serialization.Serializable

/**
 * Only studioAllowsGeofenceCheckins is nullable, so its default null stays distinct from an
 * explicit false.
 */
@Serializable
data class BusinessCapabilities(
    val hasClasses: Boolean = false,
    val hasAppointments: Boolean = false,
    val hasContracts: Boolean = false,
    val onlineBooking: Boolean = false,
    val onlineStoreActive: Boolean = false,
    val studioAllowsGeofenceCheckins: Boolean? = null,
    val exchangeApproved: Boolean = false,
    val specialCurrencyID: Int = 0
)
