/*
 * Holds optional experiment settings read from JSON, with Gson annotations mapping the snake_case
 * keys; the private show_ads flag can be read only through the derived enabled property.
 */
package com.galrelor.connect.utils.api.gateway.model

import com.google.gson.annotations.SerializedName

data class ExperimentalVariables(
    val sandbox: Boolean? = null,

    @SerializedName("placement_type")
    val placementType: AdDisplayType? = null,

    @SerializedName("layout_id")
    val layoutId : String? = null,

    // ads are shown unless this is explicitly set to false
    @SerializedName("show_ads")
    private val _showAds : Boolean? = null,

    @SerializedName("view_name")
    val viewName : String? = null,

    @SerializedName("studio_id")
    val studioId : String? = null
) {
    val enabled: Boolean
        get() = _showAds ?: true
}
