/*
 * Holds one segment effort as a read-only container of nullable values, linking back to its
 * activity and athlete and carrying a summary of the segment.
 */
package com.galrelor.connect.utils.api.strava.model

import java.util.Date

/**
 * Unlike DetailedActivity these properties are val, so an instance cannot change after
 * construction. All of them default to null, which also gives a JVM no-argument constructor. No
 * check ties start_index to end_index or keeps kom_rank and pr_rank within any range.
 */
class DetailedSegmentEffort(val id: Long? = null,
                            val elapsed_time: Int? = null,
                            val start_date: Date? = null,
                            val start_date_local: Date? = null,
                            val distance: Float? = null,
                            val is_kom: Boolean? = null,
                            val name: String? = null,
                            val activity: MetaActivity? = null,
                            val athlete: MetaAthlete? = null,
                            val moving_time: Int? = null,
                            val start_index: Int? = null,
                            val end_index: Int? = null,
                            val average_cadence: Float? = null,
                            val average_watts: Float? = null,
                            val device_watts: Boolean? = null,
                            val average_heartrate: Float? = null,
                            val max_heartrate: Float? = null,
                            val segment: SummarySegment? = null,
                            val kom_rank: Int? = null,
                            val pr_rank: Int? = null,
                            val hidden: Boolean? = null)
