package com.galrelor.connect.utils.api.strava.model

import java.util.Date

/**
 * Every property is mutable and null until set, so callers must null-check each value before use.
 */
class SummaryActivity {

    var id: Long? = null

    // activity external ID, when activity is uploaded via Strava upload API
    var external_id: String? = null

    // uploaded activity ID, when activity is uploaded via Strava upload API
    var upload_id: Long? = null

    var athlete: MetaAthlete? = null
    var name: String? = null

    // Distance in meters
    var distance: Float? = null

    /**
     * Both times are Int, so a ratio needs toFloat first: 30 / 40 gives 0, not 0.75.
     */
    var moving_time: Int? = null
    var elapsed_time: Int? = null

    // Elevation
    var total_elevation_gain: Float? = null
    /**
     * The elevation range is only defined when both values are set, for example 120.5 - 80.0 gives
     * 40.5.
     */
    var elev_high: Float? = null
    var elev_low: Float? = null

    // Activity type (Strava supports a large number of activity types)
    // e.g. "Ride", "AlpineSki", etc.
    var type: String? = null

    var start_date: Date? = null
    var start_date_local: Date? = null

    // e.g. "America/Los_Angeles"
    var timezone: String? = null

    // Latitude and Longitude
    var start_latlng: FloatArray? = null
    /**
     * FloatArray compares by reference, so comparing coordinates needs contentEquals, not ==.
     */
    var end_latlng: FloatArray? = null

    // Number of achievements gained
    var achievement_count: Int? = null

    // Number of kudos given
    var kudos_count: Int? = null

    // Number of comments on a activity
    var comment_count: Int? = null

    // E.g. a group ride with 3 athletes would give '3'
    var athlete_count: Int? = null

    // Number of photos attached to this activity
    var photo_count: Int? = null

    // Total number of photos attached to this activity
    var total_photo_count: Int? = null

    var map: PolylineMap? = null

    // true if this ride was performed using a gym exercise bike
    var trainer: Boolean? = null

    // true if this ride was commuting between home and work, or similar
    var commute: Boolean? = null

    // true if this is manually entered (as opposed to online sync)
    var manual: Boolean? = null

    // true if this is a private activity
    var private: Boolean? = null

    // Indicates whether or not this activity has been flagged by the user
    var flagged: Boolean? = null

    // Used for running workouts
    // 0 = default, 1 = race, 2 = long run, 3 = workout
    var workout_type: Int? = null

    // Speed in meters / second
    var average_speed: Float? = null
    var max_speed: Float? = null

    // true if the calling app (token account) has kudoed this activity
    var has_kudoed: Boolean? = null

    // ID of the gear associated with this ride
    var gear_id: String? = null

    // Total work done in kilojoules
    var kilojoules: Float? = null

    // Average power output
    var average_watts: Float? = null

    // true if this ride has power data
    var device_watts: Boolean? = null

    // Max power output
    var max_watts: Int? = null

    // Estimated weighted average watts
    var weighted_average_watts: Int? = null
}

/**
 * Values must match the Strava API's activity type names exactly, including case, because they are
 * plain strings with no mapping or validation; changing a spelling would stop matching silently.
 */
const val RIDE = "Ride"
const val RUN = "Run"
const val SWIM = "Swim"
const val WALK = "Walk"
const val HIKE = "Hike"
const val ALPINE_SKI = "AlpineSki"
const val BACKCOUNTRY_SKI = "BackcountrySki"
const val ICE_SKATE = "IceSkate"
const val INLINE_SKATE = "InlineSkate"
const val KITESURF = "Kitesurf"
const val ROLLER_SKI = "RollerSki"
const val WINDSURF = "Windsurf"
const val WORKOUT = "Workout"
const val SNOWBOARD = "Snowboard"
const val SNOWSHOE = "Snowshoe"
const val E_BIKE_RIDE = "EBikeRide"
const val VIRTUAL_RIDE = "VirtualRide"
const val VIRTUAL_RUN = "VirtualRun"
const val ROCK_CLIMBING = "RockClimbing"
const val CROSSFIT = "Crossfit"
const val WEIGHT_TRAINING = "WeightTraining"
const val ELLIPTICAL = "Elliptical"
const val NORDIC_SKI = "NordicSki"
const val KAYAKING = "Kayaking"
const val ROWING = "Rowing"
const val STAND_UP_PADDLING = "StandUpPaddling"
const val CANOEING = "Canoeing"
const val STAIR_STEPPER = "StairStepper"
const val YOGA = "Yoga"
const val SURFING = "Surfing"
