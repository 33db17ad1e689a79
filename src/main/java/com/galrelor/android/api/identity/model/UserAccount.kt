package com.galrelor.android.api.identity.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The signed-in identity account. Every field is nullable, so a missing key parses as null.
 */
@JsonClass(generateAdapter = true)
data class UserAccount(
    @Json(name = "id")
    val userId: String?,
    @Json(name = "firstName")
    val firstName: String?,
    @Json(name = "lastName")
    val lastName: String?,
    @Json(name = "email")
    val email: String?,
    @Json(name = "unconfirmedEmail")
    val unconfirmedEmail: String?,
    @Json(name = "universalCreationDateUtc")
    val universalCreationDateUtc: String?,
    @Json(name = "countryCode")
    val countryCode: String?,
    @Json(name = "providers")
    val providers: List<LoginProvider>?,
    @Json(name = "relatedUsers")
    val relatedUsers: List<RelatedUser>?,
)
