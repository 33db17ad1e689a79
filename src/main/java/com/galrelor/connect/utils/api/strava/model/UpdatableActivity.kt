/*
 * Groups the activity fields an update may carry, each a mutable var that is nullable and defaults
 * to null.
 */
package com.galrelor.connect.utils.api.strava.model

class UpdatableActivity (
        var commute: Boolean? = null,
        var external_id: String? = null,
        var trainer: Boolean? = null,
        var description: String? = null,
        var name: String? = null,
        var type: String? = null,
        var private: Boolean? = null,
        var gear_id: String? = null
)
