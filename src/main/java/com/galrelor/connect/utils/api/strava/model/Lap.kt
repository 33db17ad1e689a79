/*
 * Mutable holder for one lap's figures, linked to its activity and athlete through MetaActivity
 * and MetaAthlete references.
 */
package com.galrelor.connect.utils.api.strava.model

import java.util.Date

/**
 * Every parameter defaults to null, so Lap() builds an empty lap to fill in later; nothing checks
 * that any value is set.
 */
class Lap(
    var id: Long? = null,
    var activity: MetaActivity? = null,
    var athlete: MetaAthlete? = null,
    var average_cadence: Float? = null,
    var average_speed: Float? = null,
    var distance: Float? = null,
    var elapsed_time: Int? = null,
    var start_index: Int? = null,
    var end_index: Int? = null,
    var lap_index: Int? = null,
    var max_speed: Float? = null,
    var moving_time: Int? = null,
    var name: String? = null,
    var pace_zone: Int? = null,
    var split: Int? = null,
    var start_date: Date? = null,
    var start_date_local: Date? = null,
    var total_elevation_gain: Float? = null
)
