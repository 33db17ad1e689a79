/*
 * Holds one activity record as a plain container of nullable, mutable properties with no behavior
 * of its own. It nests other model types: an athlete reference, a map polyline, photo and gear
 * summaries, and arrays of segment efforts, splits, laps and photo metadata. DetailedSegmentEffort
 * serves as the element type of both segment_efforts and best_efforts.
 */
package com.galrelor.connect.utils.api.strava.model

import java.util.Date

/**
 * Every parameter defaults to null, so on the JVM Kotlin also emits a no-argument constructor, and
 * callers can pass any subset by name but must null-check every read. Since this is a plain class
 * rather than a data class, equals and hashCode compare identity, not contents. The JvmName pair
 * names the accessors of private_ getPrivate and setPrivate rather than getPrivate_ and
 * setPrivate_. Nothing checks that start_latlng and end_latlng hold two values or that elev_low is
 * at most elev_high.
 */
class DetailedActivity(var id: Long? = null,
                       var external_id: String? = null,
                       var upload_id: Long? = null,
                       var athlete: MetaAthlete? = null,
                       var name: String? = null,
                       var distance: Float? = null,
                       var moving_time: Int? = null,
                       var elapsed_time: Int? = null,
                       var total_elevation_gain: Float? = null,
                       var elev_high: Float? = null,
                       var elev_low: Float? = null,
                       var type: String? = null,
                       var start_date: Date? = null,
                       var start_date_local: Date? = null,
                       var timezone: String? = null,
                       var start_latlng: FloatArray? = null,
                       var end_latlng: FloatArray? = null,
                       var achievement_count: Int? = null,
                       var kudos_count: Int? = null,
                       var comment_count: Int? = null,
                       var athlete_count: Int? = null,
                       var photo_count: Int? = null,
                       var total_photo_count: Int? = null,
                       var map: PolylineMap? = null,
                       var trainer: Boolean? = null,
                       var commute: Boolean? = null,
                       var manual: Boolean? = null,
                       @get:JvmName("getPrivate") @set:JvmName("setPrivate")
                       var private_: Boolean? = null,
                       var flagged: Boolean? = null,
                       var workout_type: Int? = null,
                       var average_speed: Float? = null,
                       var max_speed: Float? = null,
                       var has_kudoed: Boolean? = null,
                       var gear_id: String? = null,
                       var kilojoules: Float? = null,
                       var average_watts: Float? = null,
                       var device_watts: Boolean? = null,
                       var max_watts: Int? = null,
                       var weighted_average_watts: Int? = null,
                       var description: String? = null,
                       var photos: PhotosSummary? = null,
                       var gear: SummaryGear? = null,
                       var calories: Float? = null,
                       var segment_efforts: Array<DetailedSegmentEffort>? = null,
                       var device_name: String? = null,
                       var embed_token: String? = null,
                       var splits_metric: Array<Split>? = null,
                       var splits_standard: Array<Split>? = null,
                       var laps: Array<Lap>? = null,
                       var best_efforts: Array<DetailedSegmentEffort>? = null,
                       var photo_metadata: Array<PhotoMetadata>? = null)
