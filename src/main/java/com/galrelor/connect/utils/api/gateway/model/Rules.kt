/*
 * Min and max limits plus a type; Gson accepts min or min_length and max or max_length, and absent
 * limits stay 0.
 */
package com.galrelor.connect.utils.api.gateway.model

import com.google.gson.annotations.SerializedName

data class Rules(
    @SerializedName(value = "min", alternate = ["min_length"])
    var min: Int = 0,
    @SerializedName(value = "max", alternate = ["max_length"])
    var max: Int = 0,
    var type: String? = null
)
