/*
 * Request body whose two nullable fields Gson writes under the snake_case names location_ref_json
 * and inventory_source.
 */
package com.galrelor.connect.utils.api.gateway.model

import com.google.gson.annotations.SerializedName

data class UserRemoteCacheClearRequest(
        @SerializedName("location_ref_json")
        var locationRefJson: String?,
        @SerializedName("inventory_source")
        var inventorySource: String?
)
