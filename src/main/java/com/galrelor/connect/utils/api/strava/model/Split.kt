/*
 * Immutable split figures; as a data class it gets value equality, hashCode and copy().
 */
package com.galrelor.connect.utils.api.strava.model

data class Split(
    val average_speed: Float? = null,
    val distance: Float? = null,
    val elapsed_time: Int? = null,
    val elevation_difference: Float? = null,
    val pace_zone: Int? = null,
    val moving_time: Int? = null,
    val split: Int? = null
)
