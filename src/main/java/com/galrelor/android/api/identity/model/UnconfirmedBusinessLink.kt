package com.galrelor.android.api.identity.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A business link the user has not confirmed yet. Every field is nullable, as in BusinessLink.
 */
@JsonClass(generateAdapter = true)
data class UnconfirmedBusinessLink(
    @Json(name = "id") val id: String?,
    @Json(name = "userId") val userId: String?,
    @Json(name = "subscriberId") val subscriberId: String?,
    @Json(name = "customerId") val customerId: String?,
    @Json(name = "createdOnUtc") val createdOnUtc: String?
)
