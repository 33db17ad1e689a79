/*
 * Mutable primary-photo fields, all nullable, including a string-to-string urls map.
 */
package com.galrelor.connect.utils.api.strava.model

class PhotosSummaryPrimary(
    var id: Long? = null,
    var source: Int? = null,
    var unique_id: String? = null,
    var urls: Map<String, String>? = null
)
