package com.galrelor.domain.repository

import com.galrelor.domain.BaseVisit

interface GeofenceRepository {
    /**
     * Returns a BaseVisit directly instead of through a Flow.
     */
    fun startListening(): BaseVisit
    fun stopListening()
}
