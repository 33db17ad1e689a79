package com.galrelor.connect.utils.api.strava.model

/**
 * Every field is nullable, so callers must handle each one being absent.
 */
data class SummaryGear(
        val id: String? = null,
        val resource_state: Int? = null,
        val primary: Boolean? = null,
        val name: String? = null,
        /**
         * The distance logged with this gear
         */
        val distance: Float? = null)
