@file:JvmName("AutoCompleteResultsKt")

package com.galrelor.connect.common.repository.dto

import com.galrelor.connect.analytics.Business

const val IMAGE_URL_PROTOCOL = "https://"

/**
 * Missing inventory ids map to -1, and missing names map to empty strings.
 */
fun AutoCompleteLocation.toBusiness(): Business {
    return Business(
        locationId = attributes.inventoryRefJson?.mb_location_id ?: -1,
        customerName = attributes.businessName ?: "",
        customerId = attributes.inventoryRefJson?.mb_master_location_id ?: -1,
        locationName = attributes.name ?: ""
    )
}
