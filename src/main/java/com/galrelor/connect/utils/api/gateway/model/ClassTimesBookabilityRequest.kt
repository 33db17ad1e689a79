/*
 * Query parameters for bookability: the location is required, while both start-time range bounds
 * are optional.
 */
package com.galrelor.connect.utils.api.gateway.model

class ClassTimesBookabilityRequest(
    var location_ref_json: String,
    var start_time_from: String? = null,
    var start_time_to: String? = null
)
