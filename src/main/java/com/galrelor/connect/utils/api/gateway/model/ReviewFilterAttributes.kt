/*
 * Gson model of review filter criteria: user and visit ids, plus location and inventory references
 * carried as JSON-encoded strings.
 */
package com.galrelor.connect.utils.api.gateway.model

import com.google.gson.annotations.SerializedName

data class ReviewFilterAttributes(
    @SerializedName("user_id")
    var userId: Int? = null,
    @SerializedName("visit_id")
    var visitId: Long? = null,
    @SerializedName("location_ref_json")
    var locationRefJson: String? = null,
    @SerializedName("inventory_ref_json")
    var inventoryRefJson: String? = null
)
