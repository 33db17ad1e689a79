/*
 * Request body carrying responses to a review prompt; Gson's SerializedName maps three fields to
 * snake_case JSON keys, while submitted keeps its own name.
 */
package com.galrelor.connect.utils.api.gateway.model

import com.google.gson.annotations.SerializedName

data class ReviewPromptRequest(
        var submitted: String? = null,
        @SerializedName("review_prompt_id")
        var reviewPromptId: String? = null,
        @SerializedName("booking_ref_json")
        var bookingRefJson: String? = null,
        @SerializedName("responses_attributes")
        var responsesAttributes: List<ResponseAttributes>? = null
)
