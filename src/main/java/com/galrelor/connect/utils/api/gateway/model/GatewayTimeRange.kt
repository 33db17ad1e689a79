package com.galrelor.connect.utils.api.gateway.model

/**
 * ISO 8601 bounds of a start time filter; a null end leaves the range open.
 */
class GatewayTimeRange(
    var start: String? = null,
    var end: String? = null
)
