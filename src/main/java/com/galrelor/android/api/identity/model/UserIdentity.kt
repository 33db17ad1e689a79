package com.galrelor.android.api.identity.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The identity user returned after an edit or a dependent's creation. Every field is nullable.
 */
@JsonClass(generateAdapter = true)
data class UserIdentity(
    @Json(name = "id") val id: String?,
    @Json(name = "firstName") val firstName: String?,
    @Json(name = "lastName") val lastName: String?,
    @Json(name = "email") val email: String?
)
