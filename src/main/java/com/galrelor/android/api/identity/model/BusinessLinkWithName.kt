/*
 * Holds one business link record read from JSON as nine nullable strings, each bound to its own
 * JSON key, so a key missing from the payload leaves that property null instead of failing the
 * parse.
 */
package com.galrelor.android.api.identity.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BusinessLinkWithName(
    @Json(name = "id") val id: String?,
    @Json(name = "userId") val userId: String?,
    @Json(name = "membershipId") val membershipId: String?,
    @Json(name = "profileId") val profileId: String?,
    @Json(name = "subscriberId") val subscriberId: String?,
    @Json(name = "customerId") val customerId: String?,
    @Json(name = "createdOnUtc") val createdOnUtc: String?,
    @Json(name = "userFirstName") val userFirstName: String?,
    @Json(name = "userLastName") val userLastName: String?
)
