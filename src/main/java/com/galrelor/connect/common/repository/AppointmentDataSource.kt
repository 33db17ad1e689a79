/*
 * Declares the appointment lookups for a location: bookability, one service, the service list and
 * staff. Each takes a forceRefresh flag. The service list arrives through an optional callback,
 * while the others are suspend functions that return a nullable result.
 */
package com.galrelor.connect.common.repository

import com.galrelor.connect.utils.api.gateway.model.AppointmentBookabilityAttributes
import com.galrelor.connect.utils.api.gateway.model.AppointmentServiceAttributes
import com.galrelor.connect.utils.api.gateway.model.AppointmentStaffAttributes
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

interface AppointmentDataSource {
    /**
     * When scope is omitted, each call builds a new CoroutineScope on Dispatchers.IO; service and
     * staff references are passed as JSON strings.
     */
    suspend fun getAppointmentBookability(
        locationReference: LocationReference,
        appointmentServiceRefJson: String,
        forceRefresh: Boolean = false,
        scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    ): AppointmentBookabilityAttributes?

    suspend fun getAppointmentService(
        locationReference: LocationReference,
        appointmentReference: String,
        forceRefresh: Boolean = false,
        scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    ): AppointmentServiceAttributes?

    fun getAppointmentServices(
        locationReference: LocationReference,
        callback: ((List<AppointmentServiceAttributes>?) -> Unit)? = null,
        forceRefresh: Boolean = false
    )

    /**
     * Null when the staff list cannot be loaded.
     */
    suspend fun getAppointmentStaff(
        locationReference: LocationReference,
        appointmentServiceRefJson: String,
        staffRefJson: String? = null,
        forceRefresh: Boolean = false,
        scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    ): List<AppointmentStaffAttributes>?
}
