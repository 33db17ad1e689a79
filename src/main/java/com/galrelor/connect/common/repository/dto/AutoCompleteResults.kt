/*
 * Bundles autocomplete tags and locations with the searched keyword, reports which kinds are
 * present, and maps a location to an analytics Business.
 */
package com.galrelor.connect.common.repository.dto

import com.galrelor.connect.analytics.Business

data class AutoCompleteResults(
    val tags: List<Tag>,
    val locations: List<AutoCompleteLocation>,
    val searchedKeyword: String
) {
    /**
     * The three checks exclude one another. When both lists are empty, all three return false.
     */
    fun areOnlyStudiosAvailable() = locations.isNotEmpty() && tags.isEmpty()
    fun areOnlyTagsAvailable() = locations.isEmpty() && tags.isNotEmpty()
    fun areBothStudiosAndTagsAvailable() = locations.isNotEmpty() && tags.isNotEmpty()

    companion object {
        fun empty() = AutoCompleteResults(emptyList(), emptyList(), "")
    }
}

const val IMAGE_URL_PROTOCOL = "https://"

/**
 * Missing inventory ids become -1, and missing names become empty strings.
 */
fun AutoCompleteLocation.toBusiness(): Business {
    return Business(
        locationId = attributes.inventoryRefJson?.mb_location_id ?: -1,
        customerName = attributes.businessName ?: "",
        customerId = attributes.inventoryRefJson?.mb_master_location_id ?: -1,
        locationName = attributes.name ?: ""
    )
}
