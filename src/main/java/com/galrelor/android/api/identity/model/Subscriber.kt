/*
 * Holds a nullable id and name; either may be absent from the JSON.
 */
package com.galrelor.android.api.identity.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Subscriber(
    @Json(name = "id")
    val id: String?,
    @Json(name = "name")
    val name: String?,
)
