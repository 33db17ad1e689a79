/*
 * Holds one autocomplete result: a sub-type string, nullable studio and tag attribute groups, and
 * an optional spell-correction flag.
 */
package com.galrelor.domain.apiModels

class AutoCompleteAttributes(
        val studioAttributes: StudioAttributes?,
        val subType: String,
        val tagAttributes: TagAttributes?,
        val isSpellCorrected: Boolean?
) {
    /**
     * This is a data class, so two studio records with equal fields are equal and hash alike.
     */
    data class StudioAttributes(
            val id: Int,
            val inventoryRefJson: String,
            val inventorySource: String,
            val locationName: String,
            val logo: String,
            val mobileLogo: String,
            val distance: Double,
            val name: String,
            val slug: String
    )

    data class TagAttributes(
            val tagType: String,
            val tagValue: String
    )
}
