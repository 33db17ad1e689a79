/*
 * Pairs a provider name with its key, both nullable strings read from JSON.
 */
package com.galrelor.android.api.identity.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginProvider(
    @Json(name = "providerName") val providerName: String?,
    @Json(name = "providerKey") val providerKey: String?
)
