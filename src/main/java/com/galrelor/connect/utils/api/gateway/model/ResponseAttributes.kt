/*
 * Holds one answer for Gson, keyed by question_id, along with whether it is required, its Rules
 * and its label.
 */
package com.galrelor.connect.utils.api.gateway.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * With a default Gson the Expose flags are ignored. As value is Any?, a JSON number arrives as
 * Double and an object as a map.
 */
data class ResponseAttributes(
    var value: Any? = null,
    @SerializedName("question_id")
    var questionId: String? = null,
    @Expose(
        deserialize = false, serialize = false
    )
    var required: Boolean = false,
    @Expose(
        deserialize = false, serialize = false
    )
    var rules: Rules? = null,
    @Expose(
        deserialize = false, serialize = false
    )
    var label: String? = null
)
