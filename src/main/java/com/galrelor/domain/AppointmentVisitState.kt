package com.galrelor.domain

import com.galrelor.domain.connv1.Visit

/**
 * The appointment visit a confirmation screen shows: loading, the loaded visit, or an error.
 */
data class AppointmentVisitState(
    val isLoading: Boolean = false,
    val visit: Visit? = null,
    val errorMessage: String? = null
) {
    constructor(visitData: Visit?) : this(isLoading = false, visit = visitData)

    val appointmentVisit: Visit?
        get() = visit
}
