/*
 * Holds only an activity id, which may be null and cannot change.
 */
package com.galrelor.connect.utils.api.strava.model

class MetaActivity(
    val id: Long? = null
)
