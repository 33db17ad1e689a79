package com.galrelor.android.api.identity.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The fields sent to edit an identity user or create a dependent; null fields are left unchanged.
 */
@JsonClass(generateAdapter = true)
data class UserIdentityParam(
    @Json(name = "firstName") val firstName: String? = null,
    @Json(name = "lastName") val lastName: String? = null,
    @Json(name = "email") val email: String? = null
)
