/*
 * Holds five nullable string fields read by JSON key, so a response missing any of them, such as
 * lastName, still maps.
 */
package com.galrelor.android.api.identity.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RelatedUser(
    @Json(name = "userId")
    val userId: String?,
    @Json(name = "firstName")
    val firstName: String?,
    @Json(name = "lastName")
    val lastName: String?,
    @Json(name = "role")
    val role: String?,
    @Json(name = "unconfirmedEmail")
    val unconfirmedEmail: String?,
)
