/*
 * Holds six nullable string fields matched by JSON key; an absent key or explicit JSON null leaves
 * the property null instead of failing.
 */
package com.galrelor.android.api.identity.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PutBusinessLinkResponse(
    @Json(name = "id")
    val id: String?,
    @Json(name = "userId")
    val userId: String?,
    @Json(name = "membershipId")
    val membershipId: String?,
    @Json(name = "subscriberId")
    val subscriberId: String?,
    @Json(name = "profileId")
    val profileId: String?,
    @Json(name = "createdOnUtc")
    val createdOnUtc: String?,
)
