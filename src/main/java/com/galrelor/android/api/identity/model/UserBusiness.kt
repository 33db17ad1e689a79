/*
 * Holds one business entry with eight nullable properties, each bound through @Json to a JSON key
 * of the same name; UserBusinessJsonAdapter reads and writes this shape.
 */
package com.galrelor.android.api.identity.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserBusiness(
    @Json(name = "userIds") val userIds: List<String>?,
    @Json(name = "subscriberId") val subscriberId: String?,
    @Json(name = "subscriberName") val subscriberName: String?,
    @Json(name = "city") val city: String?,
    @Json(name = "stateOrProvinceCode") val stateOrProvinceCode: String?,
    @Json(name = "countryCode") val countryCode: String?,
    @Json(name = "logoUrl") val logoUrl: String?,
    @Json(name = "mobileLogoUrl") val mobileLogoUrl: String?
)
