/*
 * Carries the display and inventory details of an autocomplete location and derives a logo URL
 * from them.
 */
package com.galrelor.connect.common.repository.dto

import com.galrelor.connect.utils.StringValue
import com.galrelor.connect.utils.api.gateway.model.InventoryRefJsonModel

data class AutoCompleteLocationAttributes(
    val name: String?,
    val businessName: String?,
    val inventorySource: String?,
    val id: Int?,
    val distance: Double,
    val distanceDisplayUnit: StringValue = StringValue.Empty,
    val slug: String?,
    val logo: String?,
    val inventoryRefJson: InventoryRefJsonModel?,
    val mobileLogo: String?,
    val isSpellCorrected: Boolean?
) {
    val studioLogo: String
        get() {
            return mobileLogo?.let {
                if (it.startsWith(IMAGE_URL_PROTOCOL)) it else "$IMAGE_URL_PROTOCOL$it"
            } ?: logo?.let {
                if (it.startsWith(IMAGE_URL_PROTOCOL)) it else "$IMAGE_URL_PROTOCOL$it"
            } ?: ""
        }
}
