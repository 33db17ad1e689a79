/*
 * Holds a single immutable Long id, null by default.
 */
package com.galrelor.connect.utils.api.strava.model

class MetaAthlete(
    val id: Long? = null
)
