/*
 * Attributes carrying a nullable master location id, read from JSON key master_location_id.
 */
package com.galrelor.connect.utils.api.gateway.model

import com.google.gson.annotations.SerializedName

data class ReviewSummaryAttributes(
    @SerializedName("master_location_id")
    var masterLocationId: Int? = null
)
