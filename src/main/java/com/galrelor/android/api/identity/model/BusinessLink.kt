/*
 * Holds one business link as decoded from the identity APIs. Every field is a nullable string, and
 * createdOnUtc stays unparsed text.
 */
package com.galrelor.android.api.identity.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BusinessLink(
    @Json(name = "id") val id: String?,
    @Json(name = "userId") val userId: String?,
    @Json(name = "membershipId") val membershipId: String?,
    @Json(name = "profileId") val profileId: String?,
    @Json(name = "subscriberId") val subscriberId: String?,
    @Json(name = "customerId") val customerId: String?,
    @Json(name = "createdOnUtc") val createdOnUtc: String?
)
