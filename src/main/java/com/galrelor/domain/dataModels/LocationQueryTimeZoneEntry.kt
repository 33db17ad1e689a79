/*
 * ORMLite row caching a time zone ID, an optional UTC offset and coordinates for a location query
 * string; the unique index allows one row per query.
 */
package com.galrelor.domain.dataModels

import com.j256.ormlite.field.DatabaseField

class LocationQueryTimeZoneEntry(

    @DatabaseField(generatedId = true)
    var id: Long? = null,

    @DatabaseField(uniqueIndex = true)
    var query: String? = null,

    @DatabaseField(canBeNull = false)
    var timeZoneId: String = "",

    @DatabaseField
    var utc_offset: Long? = null,

    @DatabaseField(canBeNull = false)
    var latitude: Double = 0.0,

    @DatabaseField(canBeNull = false)
    var longitude: Double = 0.0
)
