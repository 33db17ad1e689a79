/*
 * Holds a segment's summary as mutable, nullable properties that all default to null, so an
 * instance can be built empty and filled field by field; the personal-record effort nests a
 * SummarySegmentEffort.
 */
package com.galrelor.connect.utils.api.strava.model

/**
 * Not a data class, so equals and hashCode compare identity rather than field values.
 */
class SummarySegment  (
        var id: Long? = null,
        var name: String? = null,
        var activity_type: String? = null,
        var distance: Float? = null,
        var average_grade: Float? = null,
        var maximum_grade: Float? = null,
        var elevation_high: Float? = null,
        var elevation_low: Float? = null,
        var start_latlng: FloatArray? = null,
        var end_latlng: FloatArray? = null,
        var climb_category: Int? = null,
        var city: String? = null,
        var state: String? = null,
        var country: String? = null,
        var private: Boolean? = null,

        /**
         * ( SummarySegmentEffort, optional ): An instance of
         * SummarySegmentEffort representing a personal record on this segment.
         */
        var athlete_pr_effort: SummarySegmentEffort? = null
)
