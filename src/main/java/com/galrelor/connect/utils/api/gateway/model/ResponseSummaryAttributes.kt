/*
 * Gson model of one question's aggregated results: its average and maximum rating, total reviews,
 * a response label and value, and a list of Percentages.
 */
package com.galrelor.connect.utils.api.gateway.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor that Gson uses. A missing
 * percentages key therefore leaves the empty list rather than null.
 */
data class ResponseSummaryAttributes(
    var id: String? = null,
    var label: String? = null,
    @SerializedName("display_label")
    var displayLabel: String? = null,
    var position: String? = null,
    var section: String? = null,
    var type: String? = null,
    @SerializedName("average_rating")
    var averageRating: Float? = null,
    @SerializedName("max_rating")
    var maxRating: Int? = null,
    @SerializedName("total_reviews")
    var totalReviews: Int? = null,
    @SerializedName("response_label")
    var responseLabel: String? = null,
    @SerializedName("response_value")
    var responseValue: Int? = null,
    var percentages: MutableList<Percentages> = mutableListOf(),
    var value: Any? = null
)
