/*
 * Describes how a home "see all" entry is labelled and placed, deserialized by Gson from
 * snake_case JSON keys.
 */
package com.galrelor.domain

import com.google.gson.annotations.SerializedName

data class HomeSeeAllPlacement (
        @SerializedName("title_label") var titleLabel : String,
        @SerializedName("right_caret") var isRightCaret : Boolean,
        @SerializedName("is_carousel_header") var isCarouselHeader : Boolean,
        @SerializedName("is_carousel_item") var isCarouselItem : Boolean
)
