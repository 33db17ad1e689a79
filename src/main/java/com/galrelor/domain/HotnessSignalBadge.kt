/*
 * Carries a badge's label, flags placing it beside the image or around pricing, and its colours as
 * hex strings from JSON.
 */
package com.galrelor.domain

import com.google.gson.annotations.SerializedName

/**
 * The colour names differ from their keys: badge_hex_color_code fills badgeBgColor and
 * badge_hex_text_code fills badgeTextColor.
 */
data class HotnessSignalBadge (
        @SerializedName("badge_label") var badgeLabel : String,
        @SerializedName("is_image_append") var isImageAppend : Boolean,
        @SerializedName("is_above_pricing") var isAbovePricing : Boolean,
        @SerializedName("is_below_pricing") var isBelowPricing : Boolean,
        @SerializedName("is_beside_pricing") var isBesidePricing : Boolean,
        @SerializedName("badge_hex_color_code") var badgeBgColor : String,
        @SerializedName("badge_hex_text_code") var badgeTextColor : String
)
