package com.galrelor.domain.repository

import com.galrelor.domain.BaseVisit

interface GeofenceRepository {
    /**
     * Returns the nearby BaseVisit directly instead of through a Flow, or null when none is known yet.
     */
    fun startListening(): BaseVisit?
    fun stopListening()
}
