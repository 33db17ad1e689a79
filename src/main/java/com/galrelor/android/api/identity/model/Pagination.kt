/*
 * Holds paging values read from JSON by name; every field is nullable, so a missing key leaves
 * null.
 */
package com.galrelor.android.api.identity.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Pagination(
    @Json(name = "limit")
    val limit: Int?,
    @Json(name = "offset")
    val offset: Int?,
    @Json(name = "pageSize")
    val pageSize: Int?,
    @Json(name = "totalResults")
    val totalResults: Long?,
)
