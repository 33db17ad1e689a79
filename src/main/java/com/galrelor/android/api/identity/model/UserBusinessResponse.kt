/*
 * Pairs an optional Pagination with an optional list of UserBusiness entries, each under the JSON
 * key of the same name.
 */
package com.galrelor.android.api.identity.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserBusinessResponse(
    @Json(name = "pagination") val pagination: Pagination?,
    @Json(name = "userBusinesses") val userBusinesses: List<UserBusiness>?
)
