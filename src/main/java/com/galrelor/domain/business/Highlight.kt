/*
 * Gson-mapped optional name that can also go through Java serialization.
 */
package com.galrelor.domain.business

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Highlight(
    @SerializedName("name") val name: String? = null
): Serializable
