package com.galrelor.connect.utils.api.strava.model

import java.util.Date

/**
 * As a data class, equals and hashCode cover every field; mutating a held Date changes the hash,
 * breaking lookups in hashed collections.
 */
data class SummarySegmentEffort (

        /**
         * integer, optional ): The unique identifier of this effort
         */
        val id: Long? = null,

        /**
         * integer, optional ): The effort's elapsed time
         */
        val elapsed_time: Int? = null,

        /**
         * date_time, optional ): The effort's date at start
         */

        val start_date: Date? = null,

        /**
         * date_time, optional ): The effort's date at start in the local timezone
         */

        val start_date_local: Date? = null,

        /**
         * ringfenced float, optional ): The effort's distance in meters
         */

        val distance: Float? = null,

        /**
         * boolean, optional ): Whether this effort is the current best on the
         * leaderboard
         */

        val is_kom: Boolean? = null
)
