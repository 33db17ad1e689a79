/*
 * Ad display modes that Gson reads and writes as "embedded" and "overlay".
 */
package com.galrelor.connect.utils.api.gateway.model

import com.google.gson.annotations.SerializedName

enum class AdDisplayType {
    @SerializedName("embedded") EMBEDDED,
    @SerializedName("overlay") OVERLAY
}
