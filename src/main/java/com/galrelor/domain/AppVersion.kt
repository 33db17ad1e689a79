package com.galrelor.domain

import com.google.gson.annotations.SerializedName

/**
 * One published app version and its support status, as the mobile app versions API lists it.
 */
data class AppVersion(
    @SerializedName("Id") val id: Int = 0,
    @SerializedName("Version") val version: String? = null,
    @SerializedName("Platform") val platform: String? = null,
    @SerializedName("Product") val product: String? = null,
    @SerializedName("Status") val status: String? = null
) {
    val updateStatus: UpdateStatus
        get() = UpdateStatus.statusFromKey(status)
}
