/*
 * Home screen carousel request; filter is non-null and defaults to an empty filter, while the
 * other fields serialize under snake_case names.
 */
package com.galrelor.connect.utils.api.gateway.model.home

import com.google.gson.annotations.SerializedName

data class HomeScreenCarouselDataRequest(val filter: HomeScreenCarouselDataFilter = HomeScreenCarouselDataFilter(),
                                         @SerializedName("inventory_source") val inventorySource: Array<String>? = null,
                                         @SerializedName("carousel_type") val carouselType: String? = null)
