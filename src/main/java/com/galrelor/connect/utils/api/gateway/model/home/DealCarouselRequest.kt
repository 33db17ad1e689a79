/*
 * Request for a deal carousel; every field is optional, and Gson writes inventorySource and
 * carouselType under snake_case names.
 */
package com.galrelor.connect.utils.api.gateway.model.home

import com.google.gson.annotations.SerializedName

data class DealCarouselRequest(val filter: DealCarouselDataFilter? = null,
                               @SerializedName("inventory_source") val inventorySource: Array<String>? = null,
                               @SerializedName("carousel_type") val carouselType: String? = null)
