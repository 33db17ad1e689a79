/*
 * Mutable photo request fields, all nullable: uri, header map, method and max_size.
 */
package com.galrelor.connect.utils.api.strava.model

class PhotoMetadata(
    var uri: String? = null,
    var header: Map<String,String>? = null,
    var method: String? = null,
    var max_size: Int? = null
)
