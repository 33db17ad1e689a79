/*
 * Holds an error payload whose capitalized JSON keys map to three nullable strings and a nullable
 * integer code.
 */
package com.galrelor.android.api.identity.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ErrorResponse(
    @Json(name = "Type") val type: String?,
    @Json(name = "Title") val title: String?,
    @Json(name = "Detail") val detail: String?,
    @Json(name = "Code") val code: Int?
)
