/*
 * Describes an auto-suggest search that produced no suggestions and flattens it into an analytics
 * map. getMetadata always includes the origin, the term and the location. It adds four
 * auto-complete flags only when results exist.
 */
package com.galrelor.connect.analytics.autosuggest

import com.galrelor.connect.analytics.GlobalLocation
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.common.repository.dto.AutoCompleteResults

data class AutoSuggestNoResultsEvent(
    val autoCompleteResults: AutoCompleteResults?,
    val originView: OriginView?,
    val searchTerm: String?,
    val searchLocation: GlobalLocation?
) {

    /**
     * Spell correction is read from the first location and the second tag. A one-entry tag list
     * therefore yields false instead of an index error.
     */
    private fun getAutoCompleteData() = mapOf(
        "spell_corrected_businesses" to autoCompleteResults?.locations?.let { locations -> locations.takeIf { it.isNotEmpty() }?.get(0)?.attributes?.isSpellCorrected ?: false },
        "spell_corrected_categories" to autoCompleteResults?.tags?.let { tags -> tags.takeIf { it.size > 1 }?.get(1)?.attributes?.isSpellCorrected ?: false },
        "businesses_no_results" to autoCompleteResults?.locations?.isEmpty(),
        "categories_no_results" to (autoCompleteResults?.tags?.size == 1)
    )

    fun getMetadata(): Map<String, Any?> {
        val baseMetadata = mapOf(
            "origin_view" to originView?.viewName,
            "search_term" to searchTerm,
            "search_location" to searchLocation?.metadata
        )
        val autoCompleteData = if (autoCompleteResults == null) {
            emptyMap<String, Any?>()
        } else {
            getAutoCompleteData()
        }

        // The two maps share no keys, so this sum only appends the auto-complete flags after the
        // base entries.
        return baseMetadata + autoCompleteData
    }
}
